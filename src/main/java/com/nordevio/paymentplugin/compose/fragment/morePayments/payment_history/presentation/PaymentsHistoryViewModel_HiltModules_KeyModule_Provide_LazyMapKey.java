/*
 * Stores the view model's fully qualified class name as the key-set map's lazy key, alongside a
 * static field of that type.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

public final class PaymentsHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryViewModel";

  static PaymentsHistoryViewModel keepFieldType;
}
