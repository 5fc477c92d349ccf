/*
 * Supplies the constant true for PaymentPreferenceSharedViewModel's key-set entry. One shared
 * instance, created through the holder-class idiom when create is first called, returns that value
 * from get by delegating to KeyModule.provide.
 */
package com.nordevio.paymentplugin.payment_preference.presentation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentPreferenceSharedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PaymentPreferenceSharedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentPreferenceSharedViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PaymentPreferenceSharedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentPreferenceSharedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
