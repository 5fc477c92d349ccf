/*
 * Supplies PaymentsHistoryPagingSource objects to Dagger from three providers: payment history
 * repository, contact repository and domain mapper. The constructor only stores the providers and
 * resolves nothing. get fetches each dependency in that order and hands them to newInstance.
 * create is the static entry that builds the factory, and newInstance lets callers construct the
 * paging source from dependencies they already hold.
 */
package com.nordevio.paymentplugin.api;

import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsHistoryPagingSource_Factory implements Factory<PaymentsHistoryPagingSource> {
  private final Provider<PaymentHistoryRepository> paymentHistoryRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<PaymentsHistoryDomainMapper> paymentsHistoryDomainMapperProvider;

  public PaymentsHistoryPagingSource_Factory(
      Provider<PaymentHistoryRepository> paymentHistoryRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<PaymentsHistoryDomainMapper> paymentsHistoryDomainMapperProvider) {
    this.paymentHistoryRepositoryProvider = paymentHistoryRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.paymentsHistoryDomainMapperProvider = paymentsHistoryDomainMapperProvider;
  }

  @Override
  public PaymentsHistoryPagingSource get() {
    // A fresh paging source is built per call, with each provider queried anew, so two get calls
    // share a dependency only if a provider itself returns the same object.
    return newInstance(paymentHistoryRepositoryProvider.get(), contactRepositoryProvider.get(), paymentsHistoryDomainMapperProvider.get());
  }

  public static PaymentsHistoryPagingSource_Factory create(
      Provider<PaymentHistoryRepository> paymentHistoryRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<PaymentsHistoryDomainMapper> paymentsHistoryDomainMapperProvider) {
    return new PaymentsHistoryPagingSource_Factory(paymentHistoryRepositoryProvider, contactRepositoryProvider, paymentsHistoryDomainMapperProvider);
  }

  public static PaymentsHistoryPagingSource newInstance(
      PaymentHistoryRepository paymentHistoryRepository, IContactRepository contactRepository,
      PaymentsHistoryDomainMapper paymentsHistoryDomainMapper) {
    return new PaymentsHistoryPagingSource(paymentHistoryRepository, contactRepository, paymentsHistoryDomainMapper);
  }
}
