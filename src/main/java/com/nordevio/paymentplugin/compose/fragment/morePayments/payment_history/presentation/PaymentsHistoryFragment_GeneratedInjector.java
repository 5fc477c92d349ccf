/*
 * Declares the one method a component calls to inject a PaymentsHistoryFragment's members.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

/**
 * @see PaymentsHistoryFragment
 */
public interface PaymentsHistoryFragment_GeneratedInjector {
  void injectPaymentsHistoryFragment(PaymentsHistoryFragment paymentsHistoryFragment);
}
