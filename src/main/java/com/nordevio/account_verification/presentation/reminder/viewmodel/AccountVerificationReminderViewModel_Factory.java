/*
 * Supplies AccountVerificationReminderViewModel instances to Dagger from two held providers, one
 * for a SessionManager and one for a CommonsDatastore. get resolves both and passes them to
 * newInstance. create wraps the providers in a factory, and newInstance builds the view model
 * directly from ready values.
 */
package com.nordevio.account_verification.presentation.reminder.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountVerificationReminderViewModel_Factory implements Factory<AccountVerificationReminderViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CommonsDatastore> datastoreProvider;

  public AccountVerificationReminderViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> datastoreProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public AccountVerificationReminderViewModel get() {
    // The session manager is resolved before the datastore, and every get call asks both providers
    // again and constructs a fresh view model.
    return newInstance(sessionManagerProvider.get(), datastoreProvider.get());
  }

  public static AccountVerificationReminderViewModel_Factory create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<CommonsDatastore> datastoreProvider) {
    return new AccountVerificationReminderViewModel_Factory(sessionManagerProvider, datastoreProvider);
  }

  public static AccountVerificationReminderViewModel newInstance(SessionManager sessionManager,
      CommonsDatastore datastore) {
    return new AccountVerificationReminderViewModel(sessionManager, datastore);
  }
}
