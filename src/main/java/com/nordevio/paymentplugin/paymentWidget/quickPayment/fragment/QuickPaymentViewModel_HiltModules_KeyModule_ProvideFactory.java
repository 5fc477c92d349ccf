/*
 * Supplies the constant true for QuickPaymentViewModel's key-set entry. One shared instance,
 * created through the holder-class idiom when create is first called, returns that value from get
 * by delegating to KeyModule.provide.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QuickPaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuickPaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickPaymentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final QuickPaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickPaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
