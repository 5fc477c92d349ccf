/*
 * Names QuickPaymentViewModel by string for the key-set entry's lazy map key, while keepFieldType
 * keeps the class referenced.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment;

public final class QuickPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment.QuickPaymentViewModel";

  static QuickPaymentViewModel keepFieldType = null;
}
