/*
 * Fills InAppUpdateFragment's applicationId field. create() only stores a provider of the String
 * qualified as "ApplicationId", and injectMembers reads that provider on each call and hands the
 * value to the static injectApplicationId.
 */
package com.nordevio.inappupdate.ui;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

import javax.inject.Named;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InAppUpdateFragment_MembersInjector implements MembersInjector<InAppUpdateFragment> {
  private final Provider<String> applicationIdProvider;

  public InAppUpdateFragment_MembersInjector(Provider<String> applicationIdProvider) {
    this.applicationIdProvider = applicationIdProvider;
  }

  public static MembersInjector<InAppUpdateFragment> create(
      Provider<String> applicationIdProvider) {
    return new InAppUpdateFragment_MembersInjector(applicationIdProvider);
  }

  @Override
  public void injectMembers(InAppUpdateFragment instance) {
    injectApplicationId(instance, applicationIdProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.inappupdate.ui.InAppUpdateFragment.applicationId")
  @Named("ApplicationId")
  public static void injectApplicationId(InAppUpdateFragment instance, String applicationId) {
    // Direct assignment needs the field to be non-private and visible from this package.
    instance.applicationId = applicationId;
  }
}
