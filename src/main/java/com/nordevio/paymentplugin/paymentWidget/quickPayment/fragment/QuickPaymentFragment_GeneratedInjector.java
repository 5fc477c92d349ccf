/*
 * Declares the single method through which a QuickPaymentFragment receives its injected members.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment;

public interface QuickPaymentFragment_GeneratedInjector {
  void injectQuickPaymentFragment(QuickPaymentFragment quickPaymentFragment);
}
