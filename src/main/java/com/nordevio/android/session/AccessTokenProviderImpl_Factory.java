/*
 * Builds AccessTokenProviderImpl objects for Dagger from a SessionManager provider. In this
 * document the session manager may come from SessionModule.sessionManger. get() resolves the
 * provider on each call and passes the manager to newInstance, so every call creates a new
 * implementation. The provider instance itself is fixed at construction.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccessTokenProviderImpl_Factory implements Factory<AccessTokenProviderImpl> {
  private final Provider<SessionManager> sessionManagerProvider;

  public AccessTokenProviderImpl_Factory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AccessTokenProviderImpl get() {
    return newInstance(sessionManagerProvider.get());
  }

  public static AccessTokenProviderImpl_Factory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new AccessTokenProviderImpl_Factory(sessionManagerProvider);
  }

  public static AccessTokenProviderImpl newInstance(SessionManager sessionManager) {
    return new AccessTokenProviderImpl(sessionManager);
  }
}
