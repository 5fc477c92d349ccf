/*
 * Creates PaymentPreferenceRepositoryImpl instances for Dagger from a provider of
 * PaymentPreferenceApiService. get resolves the service only when an instance is requested and
 * forwards it to newInstance, which calls the repository constructor. create wraps a provider the
 * same way the constructor does. Whether repeated get calls share one service depends on how that
 * provider is scoped.
 */
package com.nordevio.paymentplugin.payment_preference.data.repository;

import com.nordevio.paymentplugin.payment_preference.data.api.PaymentPreferenceApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentPreferenceRepositoryImpl_Factory implements Factory<PaymentPreferenceRepositoryImpl> {
  private final Provider<PaymentPreferenceApiService> paymentPreferenceApiServiceProvider;

  public PaymentPreferenceRepositoryImpl_Factory(
      Provider<PaymentPreferenceApiService> paymentPreferenceApiServiceProvider) {
    this.paymentPreferenceApiServiceProvider = paymentPreferenceApiServiceProvider;
  }

  @Override
  public PaymentPreferenceRepositoryImpl get() {
    return newInstance(paymentPreferenceApiServiceProvider.get());
  }

  public static PaymentPreferenceRepositoryImpl_Factory create(
      Provider<PaymentPreferenceApiService> paymentPreferenceApiServiceProvider) {
    return new PaymentPreferenceRepositoryImpl_Factory(paymentPreferenceApiServiceProvider);
  }

  public static PaymentPreferenceRepositoryImpl newInstance(
      PaymentPreferenceApiService paymentPreferenceApiService) {
    return new PaymentPreferenceRepositoryImpl(paymentPreferenceApiService);
  }
}
