/*
 * Turns SessionModule.sessionManger into a Dagger factory of SessionManager, using a fixed module
 * instance and a SessionSdk provider. In this document several factories consume SessionManager,
 * including the interceptor and token-authenticator factories and AccessTokenProviderImpl_Factory.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_SessionMangerFactory implements Factory<SessionManager> {
  private final SessionModule module;

  private final Provider<SessionSdk> sessionSdkProvider;

  public SessionModule_SessionMangerFactory(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    this.module = module;
    this.sessionSdkProvider = sessionSdkProvider;
  }

  @Override
  public SessionManager get() {
    return sessionManger(module, sessionSdkProvider.get());
  }

  public static SessionModule_SessionMangerFactory create(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    return new SessionModule_SessionMangerFactory(module, sessionSdkProvider);
  }

  public static SessionManager sessionManger(SessionModule instance, SessionSdk sessionSdk) {
    // A null manager from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.sessionManger(sessionSdk));
  }
}
