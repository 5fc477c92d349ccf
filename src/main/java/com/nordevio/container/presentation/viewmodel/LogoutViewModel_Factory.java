/*
 * Creates LogoutViewModel instances from nine Dagger providers. They cover a push-messaging API,
 * the session, device info, two sync managers, a socket client and three sign-in managers. The
 * constructor or create() stores the providers. get() resolves them in declaration order and hands
 * the results to newInstance, which invokes the LogoutViewModel constructor. Callers that already
 * hold every dependency can call newInstance directly.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.data.api.FcmServiceApi;
import com.nordevio.container.domain.DeviceInfoProvider;
import com.nordevio.microsoft.api.MicrosoftAuthManager;
import com.nordevio.scheduling.OfflineSyncManager;
import com.nordevio.scheduling.SyncManager;
import com.nordevio.web_socket.api.SocketClientManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LogoutViewModel_Factory implements Factory<LogoutViewModel> {
  private final Provider<FcmServiceApi> fcmServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DeviceInfoProvider> deviceInfoProvider;

  /**
   * One of three sign-in clients passed to the view model, alongside the Microsoft auth manager
   * and the LoginManager.
   */
  private final Provider<GoogleSignInClient> googleSignInClientProvider;

  /**
   * OfflineSyncManager and SyncManager are distinct types and are injected as separate constructor
   * arguments; neither stands in for the other.
   */
  private final Provider<OfflineSyncManager> offlineSyncManagerProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<SocketClientManager> socketManagerProvider;

  private final Provider<MicrosoftAuthManager> microsoftAuthManagerProvider;

  private final Provider<LoginManager> facebookManagerProvider;

  public LogoutViewModel_Factory(Provider<FcmServiceApi> fcmServiceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<GoogleSignInClient> googleSignInClientProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SocketClientManager> socketManagerProvider,
      Provider<MicrosoftAuthManager> microsoftAuthManagerProvider,
      Provider<LoginManager> facebookManagerProvider) {
    // Assignment only; no provider is queried while the factory is being built.
    this.fcmServiceProvider = fcmServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.googleSignInClientProvider = googleSignInClientProvider;
    this.offlineSyncManagerProvider = offlineSyncManagerProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.socketManagerProvider = socketManagerProvider;
    this.microsoftAuthManagerProvider = microsoftAuthManagerProvider;
    this.facebookManagerProvider = facebookManagerProvider;
  }

  @Override
  public LogoutViewModel get() {
    // The providers are resolved left to right within a single expression. If one throws, later
    // providers are never queried and no view model is returned. The argument order mirrors the
    // LogoutViewModel constructor, so reordering fields here without changing newInstance would
    // pass values to the wrong parameters.
    return newInstance(fcmServiceProvider.get(), sessionManagerProvider.get(), deviceInfoProvider.get(), googleSignInClientProvider.get(), offlineSyncManagerProvider.get(), syncManagerProvider.get(), socketManagerProvider.get(), microsoftAuthManagerProvider.get(), facebookManagerProvider.get());
  }

  /**
   * Returns a new factory on each call, not a cached one, wrapping the same providers the caller
   * passes.
   */
  public static LogoutViewModel_Factory create(Provider<FcmServiceApi> fcmServiceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<DeviceInfoProvider> deviceInfoProvider,
      Provider<GoogleSignInClient> googleSignInClientProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<SocketClientManager> socketManagerProvider,
      Provider<MicrosoftAuthManager> microsoftAuthManagerProvider,
      Provider<LoginManager> facebookManagerProvider) {
    return new LogoutViewModel_Factory(fcmServiceProvider, sessionManagerProvider, deviceInfoProvider, googleSignInClientProvider, offlineSyncManagerProvider, syncManagerProvider, socketManagerProvider, microsoftAuthManagerProvider, facebookManagerProvider);
  }

  /**
   * Despite its name, the deviceInfoProvider parameter is a resolved DeviceInfoProvider value
   * rather than a Dagger Provider. It is forwarded unchanged.
   */
  public static LogoutViewModel newInstance(FcmServiceApi fcmService, SessionManager sessionManager,
      DeviceInfoProvider deviceInfoProvider, GoogleSignInClient googleSignInClient,
      OfflineSyncManager offlineSyncManager, SyncManager syncManager,
      SocketClientManager socketManager, MicrosoftAuthManager microsoftAuthManager,
      LoginManager facebookManager) {
    return new LogoutViewModel(fcmService, sessionManager, deviceInfoProvider, googleSignInClient, offlineSyncManager, syncManager, socketManager, microsoftAuthManager, facebookManager);
  }
}
