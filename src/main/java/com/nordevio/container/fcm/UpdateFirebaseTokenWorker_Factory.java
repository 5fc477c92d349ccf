/*
 * Creates UpdateFirebaseTokenWorker objects by combining the two values known only when
 * WorkManager starts the worker, the Context and WorkerParameters, with a FirebaseMessagingHelper
 * fetched from a provider. It does not implement Factory because get needs those runtime
 * arguments. The assisted factory implementation calls get once for each worker it creates.
 */
package com.nordevio.container.fcm;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;

public final class UpdateFirebaseTokenWorker_Factory {
  private final Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider;

  public UpdateFirebaseTokenWorker_Factory(
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider) {
    this.firebaseMessagingHelperProvider = firebaseMessagingHelperProvider;
  }

  public UpdateFirebaseTokenWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, firebaseMessagingHelperProvider.get());
  }

  public static UpdateFirebaseTokenWorker_Factory create(
      Provider<FirebaseMessagingHelper> firebaseMessagingHelperProvider) {
    return new UpdateFirebaseTokenWorker_Factory(firebaseMessagingHelperProvider);
  }

  public static UpdateFirebaseTokenWorker newInstance(Context appContext,
      WorkerParameters workerParams, FirebaseMessagingHelper firebaseMessagingHelper) {
    return new UpdateFirebaseTokenWorker(appContext, workerParams, firebaseMessagingHelper);
  }
}
