/*
 * Declares one method that receives a ChargesAndReductionsFragment, so that an implementing
 * component can inject its members.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.fragments;

public interface ChargesAndReductionsFragment_GeneratedInjector {
  void injectChargesAndReductionsFragment(
      ChargesAndReductionsFragment chargesAndReductionsFragment);
}
