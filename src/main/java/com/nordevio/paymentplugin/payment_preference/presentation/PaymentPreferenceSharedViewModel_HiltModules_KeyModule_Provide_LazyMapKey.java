/*
 * Names PaymentPreferenceSharedViewModel by string for the key-set entry's lazy map key, while
 * keepFieldType keeps the class referenced.
 */
package com.nordevio.paymentplugin.payment_preference.presentation;

public final class PaymentPreferenceSharedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceSharedViewModel";

  static PaymentPreferenceSharedViewModel keepFieldType = null;
}
