/*
 * Builds QuickPaymentViewModel instances for Dagger. get pulls a CommonsDatastore from the stored
 * provider at call time, not when the factory is created, and passes it to newInstance, which
 * calls the view model constructor. create and the public constructor are two equivalent ways to
 * wrap a provider.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment;

import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QuickPaymentViewModel_Factory implements Factory<QuickPaymentViewModel> {
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  public QuickPaymentViewModel_Factory(Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public QuickPaymentViewModel get() {
    return newInstance(commonsDatastoreProvider.get());
  }

  public static QuickPaymentViewModel_Factory create(
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new QuickPaymentViewModel_Factory(commonsDatastoreProvider);
  }

  public static QuickPaymentViewModel newInstance(CommonsDatastore commonsDatastore) {
    return new QuickPaymentViewModel(commonsDatastore);
  }
}
