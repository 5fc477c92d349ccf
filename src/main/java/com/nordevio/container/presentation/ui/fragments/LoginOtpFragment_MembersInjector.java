/*
 * Sets a LoginOtpFragment's helper field: injectMembers asks the single stored provider for a
 * Helper on every call and assigns it through the static injectHelper.
 */
package com.nordevio.container.presentation.ui.fragments;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginOtpFragment_MembersInjector implements MembersInjector<LoginOtpFragment> {
  private final Provider<Helper> helperProvider;

  public LoginOtpFragment_MembersInjector(Provider<Helper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<LoginOtpFragment> create(Provider<Helper> helperProvider) {
    return new LoginOtpFragment_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(LoginOtpFragment instance) {
    injectHelper(instance, helperProvider.get());
  }

  // Plain field assignment, so the field must be reachable from this package; the annotation names
  // it in full.
  @InjectedFieldSignature("com.nordevio.container.presentation.ui.fragments.LoginOtpFragment.helper")
  public static void injectHelper(LoginOtpFragment instance, Helper helper) {
    instance.helper = helper;
  }
}
