package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model;

import com.nordevio.paymentplugin.api.PaymentsHistoryPagingSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GetPaymentsHistoryUseCase_Factory implements Factory<GetPaymentsHistoryUseCase> {
  private final Provider<PaymentsHistoryPagingSource> paymentsHistoryPagingSourceProvider;

  public GetPaymentsHistoryUseCase_Factory(
      Provider<PaymentsHistoryPagingSource> paymentsHistoryPagingSourceProvider) {
    this.paymentsHistoryPagingSourceProvider = paymentsHistoryPagingSourceProvider;
  }

  // Asks the provider again on every call and keeps no use case here, so sharing is decided only
  // by the provider.
  @Override
  public GetPaymentsHistoryUseCase get() {
    return newInstance(paymentsHistoryPagingSourceProvider.get());
  }

  public static GetPaymentsHistoryUseCase_Factory create(
      Provider<PaymentsHistoryPagingSource> paymentsHistoryPagingSourceProvider) {
    return new GetPaymentsHistoryUseCase_Factory(paymentsHistoryPagingSourceProvider);
  }

  // Builds a use case straight from a given paging source, bypassing any provider.
  public static GetPaymentsHistoryUseCase newInstance(
      PaymentsHistoryPagingSource paymentsHistoryPagingSource) {
    return new GetPaymentsHistoryUseCase(paymentsHistoryPagingSource);
  }
}
