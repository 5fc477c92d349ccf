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

  // Keeps no use case here: each call builds one, which asks the provider for every paging source.
  @Override
  public GetPaymentsHistoryUseCase get() {
    return newInstance(paymentsHistoryPagingSourceProvider);
  }

  public static GetPaymentsHistoryUseCase_Factory create(
      Provider<PaymentsHistoryPagingSource> paymentsHistoryPagingSourceProvider) {
    return new GetPaymentsHistoryUseCase_Factory(paymentsHistoryPagingSourceProvider);
  }

  // Builds a use case straight from a given provider of paging sources.
  public static GetPaymentsHistoryUseCase newInstance(
      javax.inject.Provider<PaymentsHistoryPagingSource> paymentsHistoryPagingSourceProvider) {
    return new GetPaymentsHistoryUseCase(paymentsHistoryPagingSourceProvider);
  }
}
