/*
 * Fills the helper field of a QuickPaymentFragment with a Helper taken from a Dagger provider.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectHelper. injectHelper assigns the field directly, so the field must be reachable from this
 * package.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QuickPaymentFragment_MembersInjector implements MembersInjector<QuickPaymentFragment> {
  private final Provider<Helper> helperProvider;

  public QuickPaymentFragment_MembersInjector(Provider<Helper> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<QuickPaymentFragment> create(Provider<Helper> helperProvider) {
    return new QuickPaymentFragment_MembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(QuickPaymentFragment instance) {
    injectHelper(instance, helperProvider.get());
  }

  // The annotation records the fully qualified field that this method writes.
  @InjectedFieldSignature("com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment.QuickPaymentFragment.helper")
  public static void injectHelper(QuickPaymentFragment instance, Helper helper) {
    instance.helper = helper;
  }
}
