/*
 * Supplies the KeyModule's constant true as a Dagger Factory by delegating to the module's static
 * provide method.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentsHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to satisfy Factory<Boolean>.
    return provide();
  }

  public static PaymentsHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, built when the holder class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PaymentsHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PaymentsHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentsHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
