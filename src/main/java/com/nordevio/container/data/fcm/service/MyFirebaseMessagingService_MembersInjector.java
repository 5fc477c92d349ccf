/*
 * Fills the firebaseMessagingHelper field of a MyFirebaseMessagingService that already exists,
 * since the Android system creates service objects and constructor injection can't reach them.
 * injectMembers takes a helper from the provider each time it runs and passes it to the static
 * injectFirebaseMessagingHelper, which assigns the field directly. That field must not be private,
 * or the assignment from this class won't compile.
 */
package com.nordevio.container.data.fcm.service;

import com.nordevio.container.fcm.FirebaseMessagingHelper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider) {
    this.firebaseMessagingHelperProvider = firebaseMessagingHelperProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider) {
    return new MyFirebaseMessagingService_MembersInjector(firebaseMessagingHelperProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectFirebaseMessagingHelper(instance, firebaseMessagingHelperProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field this method writes.
   */
  @InjectedFieldSignature("com.nordevio.container.data.fcm.service.MyFirebaseMessagingService.firebaseMessagingHelper")
  public static void injectFirebaseMessagingHelper(MyFirebaseMessagingService instance,
      FirebaseMessagingHelper firebaseMessagingHelper) {
    instance.firebaseMessagingHelper = firebaseMessagingHelper;
  }
}
