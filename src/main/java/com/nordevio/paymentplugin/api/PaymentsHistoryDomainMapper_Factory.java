/*
 * Builds PaymentsHistoryDomainMapper objects for Dagger by pulling a CountryDtoList from the
 * stored provider on each get call. create wraps a provider into a factory, while newInstance
 * constructs directly from a list the caller already holds.
 */
package com.nordevio.paymentplugin.api;

import com.nordevio.androidcommons.common_list.country.CountryDtoList;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsHistoryDomainMapper_Factory implements Factory<PaymentsHistoryDomainMapper> {
  private final Provider<CountryDtoList> countryDtoListProvider;

  public PaymentsHistoryDomainMapper_Factory(Provider<CountryDtoList> countryDtoListProvider) {
    this.countryDtoListProvider = countryDtoListProvider;
  }

  @Override
  public PaymentsHistoryDomainMapper get() {
    // The provider is asked again on every call, so each get returns a new mapper and any sharing
    // of the list depends only on that provider.
    return newInstance(countryDtoListProvider.get());
  }

  public static PaymentsHistoryDomainMapper_Factory create(
      Provider<CountryDtoList> countryDtoListProvider) {
    return new PaymentsHistoryDomainMapper_Factory(countryDtoListProvider);
  }

  public static PaymentsHistoryDomainMapper newInstance(CountryDtoList countryDtoList) {
    return new PaymentsHistoryDomainMapper(countryDtoList);
  }
}
