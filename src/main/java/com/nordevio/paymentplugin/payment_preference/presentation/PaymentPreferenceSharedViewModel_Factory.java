/*
 * Creates PaymentPreferenceSharedViewModel instances for Dagger from three providers: the commons
 * datastore, the session manager and the payment preference repository. Each get call resolves all
 * three in that order and passes them to newInstance, which calls the view model constructor with
 * the same argument order. newInstance calls the constructor every time, so each get builds a new
 * view model.
 */
package com.nordevio.paymentplugin.payment_preference.presentation;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.paymentplugin.payment_preference.domain.repository.PaymentPreferenceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentPreferenceSharedViewModel_Factory implements Factory<PaymentPreferenceSharedViewModel> {
  // Providers are kept rather than their values, so each dependency is looked up on every get
  // call.
  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PaymentPreferenceRepository> repositoryProvider;

  public PaymentPreferenceSharedViewModel_Factory(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PaymentPreferenceRepository> repositoryProvider) {
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PaymentPreferenceSharedViewModel get() {
    return newInstance(commonsDatastoreProvider.get(), sessionManagerProvider.get(), repositoryProvider.get());
  }

  public static PaymentPreferenceSharedViewModel_Factory create(
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PaymentPreferenceRepository> repositoryProvider) {
    return new PaymentPreferenceSharedViewModel_Factory(commonsDatastoreProvider, sessionManagerProvider, repositoryProvider);
  }

  // Static entry point that skips the providers and can be used when the three dependencies are
  // already at hand.
  public static PaymentPreferenceSharedViewModel newInstance(CommonsDatastore commonsDatastore,
      SessionManager sessionManager, PaymentPreferenceRepository repository) {
    return new PaymentPreferenceSharedViewModel(commonsDatastore, sessionManager, repository);
  }
}
