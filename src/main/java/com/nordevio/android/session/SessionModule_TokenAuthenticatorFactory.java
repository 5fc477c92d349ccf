/*
 * Turns SessionModule.tokenAuthenticator into a Dagger factory of RefreshTokenAuthenticator, using
 * a fixed module instance and a SessionManager provider. One source of that manager in this
 * document is SessionModule.sessionManger. get() resolves the manager on each call and delegates
 * to the static tokenAuthenticator, which calls the module method.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_TokenAuthenticatorFactory implements Factory<RefreshTokenAuthenticator> {
  private final SessionModule module;

  private final Provider<SessionManager> sessionManagerProvider;

  public SessionModule_TokenAuthenticatorFactory(SessionModule module,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public RefreshTokenAuthenticator get() {
    return tokenAuthenticator(module, sessionManagerProvider.get());
  }

  public static SessionModule_TokenAuthenticatorFactory create(SessionModule module,
      Provider<SessionManager> sessionManagerProvider) {
    return new SessionModule_TokenAuthenticatorFactory(module, sessionManagerProvider);
  }

  public static RefreshTokenAuthenticator tokenAuthenticator(SessionModule instance,
      SessionManager sessionManager) {
    // A null authenticator returned by the module is rejected here with a NullPointerException
    // instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.tokenAuthenticator(sessionManager));
  }
}
