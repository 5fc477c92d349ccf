/*
 * Builds AccountSelectionViewModel objects for Dagger from five dependency providers. The
 * constructor or create() stores the providers. Each get() then asks every provider for a value
 * and passes the values to newInstance, which calls the view model constructor. newInstance can
 * also be called directly when the dependencies are already at hand.
 */
package com.nordevio.container.presentation.ui.accountSelection;

import com.nordevio.android.session.SessionManager;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.container.domain.usercase.SwitchAccountWithAccountIdUseCase;
import com.nordevio.network.observer.NetworkObserver;
import com.nordevio.scheduling.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSelectionViewModel_Factory implements Factory<AccountSelectionViewModel> {
  // Providers are kept rather than values, so each dependency is resolved only when get() runs,
  // not when the factory is built.
  private final Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<NetworkObserver> networkObserverProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public AccountSelectionViewModel_Factory(
      Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.switchAccountWithAccountIdUseCaseProvider = switchAccountWithAccountIdUseCaseProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.networkObserverProvider = networkObserverProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AccountSelectionViewModel get() {
    // Every call builds a new view model and queries each provider again. The argument order (use
    // case, sync manager, contact repository, network observer, session manager) must match the
    // constructor exactly.
    return newInstance(switchAccountWithAccountIdUseCaseProvider.get(), syncManagerProvider.get(), contactRepositoryProvider.get(), networkObserverProvider.get(), sessionManagerProvider.get());
  }

  // Static entry point equivalent to the constructor, taking the same five providers in the same
  // order.
  public static AccountSelectionViewModel_Factory create(
      Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<NetworkObserver> networkObserverProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new AccountSelectionViewModel_Factory(switchAccountWithAccountIdUseCaseProvider, syncManagerProvider, contactRepositoryProvider, networkObserverProvider, sessionManagerProvider);
  }

  // Skips the providers and calls the view model constructor with values the caller already has.
  public static AccountSelectionViewModel newInstance(
      SwitchAccountWithAccountIdUseCase switchAccountWithAccountIdUseCase, SyncManager syncManager,
      IContactRepository contactRepository, NetworkObserver networkObserver,
      SessionManager sessionManager) {
    return new AccountSelectionViewModel(switchAccountWithAccountIdUseCase, syncManager, contactRepository, networkObserver, sessionManager);
  }
}
