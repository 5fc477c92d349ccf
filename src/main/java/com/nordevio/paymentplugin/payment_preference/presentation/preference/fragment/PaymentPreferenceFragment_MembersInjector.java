/*
 * Dagger members injector for PaymentPreferenceFragment. It holds a Provider of Helper, and when
 * injectMembers runs it asks the provider for an instance and assigns it to the fragment's
 * commonsHelper field. The static injectCommonsHelper does only the assignment and accepts any
 * Helper passed to it, which lets the field be set without a provider.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.fragment;

import com.nordevio.androidcommons.utils.Helper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class PaymentPreferenceFragment_MembersInjector implements MembersInjector<PaymentPreferenceFragment> {
  private final Provider<Helper> commonsHelperProvider;

  public PaymentPreferenceFragment_MembersInjector(Provider<Helper> commonsHelperProvider) {
    this.commonsHelperProvider = commonsHelperProvider;
  }

  public static MembersInjector<PaymentPreferenceFragment> create(
      Provider<Helper> commonsHelperProvider) {
    return new PaymentPreferenceFragment_MembersInjector(commonsHelperProvider);
  }

  @Override
  public void injectMembers(PaymentPreferenceFragment instance) {
    // Calls get() once for each injection, so the provider alone decides whether fragments share
    // one Helper.
    injectCommonsHelper(instance, commonsHelperProvider.get());
  }

  /**
   * Injects the {@link PaymentPreferenceFragment#commonsHelper} field.
   */
  @InjectedFieldSignature("com.nordevio.paymentplugin.payment_preference.presentation.preference.fragment.PaymentPreferenceFragment.commonsHelper")
  public static void injectCommonsHelper(PaymentPreferenceFragment instance, Helper commonsHelper) {
    instance.commonsHelper = commonsHelper;
  }
}
