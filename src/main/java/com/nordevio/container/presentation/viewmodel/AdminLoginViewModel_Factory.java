/*
 * Produces AdminLoginViewModel instances for the dependency graph from eight providers: the
 * session manager, the contact SDK, the offline and regular sync managers, two account-switching
 * use cases (by user id and by account id), the socket client manager and a coroutine dispatcher.
 * create() stores the providers, get() resolves them, and newInstance() passes the values to the
 * constructor in a fixed order.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.contactmodule.ContactSdk;
import com.nordevio.container.domain.usercase.SwitchAccountWithAccountIdUseCase;
import com.nordevio.container.domain.usercase.SwitchAccountWithUserIdUseCase;
import com.nordevio.scheduling.OfflineSyncManager;
import com.nordevio.scheduling.SyncManager;
import com.nordevio.web_socket.api.SocketClientManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AdminLoginViewModel_Factory implements Factory<AdminLoginViewModel> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ContactSdk> contactSdkProvider;

  private final Provider<OfflineSyncManager> offlineSyncManagerProvider;

  private final Provider<SyncManager> syncManagerProvider;

  /**
   * The two switch use cases are distinct types, so swapping their constructor slots would fail to
   * compile rather than silently mix them up.
   */
  private final Provider<SwitchAccountWithUserIdUseCase> switchAccountWithUserIdUseCaseProvider;

  private final Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider;

  private final Provider<SocketClientManager> socketManagerProvider;

  /**
   * The factory does not check which dispatcher it receives; whatever binding supplies
   * CoroutineDispatcher decides which one the view model gets.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Only stores the providers; nothing is resolved until get(), so a provider that fails is not
   * noticed here.
   */
  public AdminLoginViewModel_Factory(Provider<SessionManager> sessionManagerProvider,
      Provider<ContactSdk> contactSdkProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SwitchAccountWithUserIdUseCase> switchAccountWithUserIdUseCaseProvider,
      Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider,
      Provider<SocketClientManager> socketManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.contactSdkProvider = contactSdkProvider;
    this.offlineSyncManagerProvider = offlineSyncManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.switchAccountWithUserIdUseCaseProvider = switchAccountWithUserIdUseCaseProvider;
    this.switchAccountWithAccountIdUseCaseProvider = switchAccountWithAccountIdUseCaseProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AdminLoginViewModel get() {
    // Resolves all eight providers once each, left to right, and returns a fresh view model; an
    // exception from any provider stops construction and propagates to the caller.
    return newInstance(sessionManagerProvider.get(), contactSdkProvider.get(), offlineSyncManagerProvider.get(), syncManagerProvider.get(), switchAccountWithUserIdUseCaseProvider.get(), switchAccountWithAccountIdUseCaseProvider.get(), socketManagerProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static factory method for building this factory; equivalent to calling the constructor.
   */
  public static AdminLoginViewModel_Factory create(Provider<SessionManager> sessionManagerProvider,
      Provider<ContactSdk> contactSdkProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SwitchAccountWithUserIdUseCase> switchAccountWithUserIdUseCaseProvider,
      Provider<SwitchAccountWithAccountIdUseCase> switchAccountWithAccountIdUseCaseProvider,
      Provider<SocketClientManager> socketManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AdminLoginViewModel_Factory(sessionManagerProvider, contactSdkProvider, offlineSyncManagerProvider, syncManagerProvider, switchAccountWithUserIdUseCaseProvider, switchAccountWithAccountIdUseCaseProvider, socketManagerProvider, ioDispatcherProvider);
  }

  /**
   * Bypasses providers for callers that hold ready values; the parameter order must match the
   * AdminLoginViewModel constructor and the order used in get().
   */
  public static AdminLoginViewModel newInstance(SessionManager sessionManager,
      ContactSdk contactSdk, OfflineSyncManager offlineSyncManager, SyncManager syncManager,
      SwitchAccountWithUserIdUseCase switchAccountWithUserIdUseCase,
      SwitchAccountWithAccountIdUseCase switchAccountWithAccountIdUseCase,
      SocketClientManager socketManager, CoroutineDispatcher ioDispatcher) {
    return new AdminLoginViewModel(sessionManager, contactSdk, offlineSyncManager, syncManager, switchAccountWithUserIdUseCase, switchAccountWithAccountIdUseCase, socketManager, ioDispatcher);
  }
}
