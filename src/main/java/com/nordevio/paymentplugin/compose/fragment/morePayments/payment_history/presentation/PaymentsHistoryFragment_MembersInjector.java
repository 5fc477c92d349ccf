/*
 * Injects the fragment's paymentsHistoryUiMapper field: injectMembers pulls a mapper from the
 * provider given at creation and hands it to the static setter, which can also be called directly
 * with any mapper.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation;

import com.nordevio.paymentplugin.api.PaymentsHistoryUiMapper;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentsHistoryFragment_MembersInjector implements MembersInjector<PaymentsHistoryFragment> {
  private final Provider<PaymentsHistoryUiMapper> paymentsHistoryUiMapperProvider;

  public PaymentsHistoryFragment_MembersInjector(
      Provider<PaymentsHistoryUiMapper> paymentsHistoryUiMapperProvider) {
    this.paymentsHistoryUiMapperProvider = paymentsHistoryUiMapperProvider;
  }

  public static MembersInjector<PaymentsHistoryFragment> create(
      Provider<PaymentsHistoryUiMapper> paymentsHistoryUiMapperProvider) {
    return new PaymentsHistoryFragment_MembersInjector(paymentsHistoryUiMapperProvider);
  }

  @Override
  public void injectMembers(PaymentsHistoryFragment instance) {
    // Asks the provider on every injection, so whether fragments share one mapper depends on the
    // provider's scope.
    injectPaymentsHistoryUiMapper(instance, paymentsHistoryUiMapperProvider.get());
  }

  @InjectedFieldSignature("com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryFragment.paymentsHistoryUiMapper")
  public static void injectPaymentsHistoryUiMapper(PaymentsHistoryFragment instance,
      PaymentsHistoryUiMapper paymentsHistoryUiMapper) {
    // Assigns the field directly, so it must stay visible from this package; no null check is
    // made.
    instance.paymentsHistoryUiMapper = paymentsHistoryUiMapper;
  }
}
