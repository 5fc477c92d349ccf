/*
 * Declares one method taking a PaymentPreferenceFragment, for an implementing component to inject
 * its members.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.fragment;

public interface PaymentPreferenceFragment_GeneratedInjector {
  void injectPaymentPreferenceFragment(PaymentPreferenceFragment paymentPreferenceFragment);
}
