/*
 * Turns SessionModule.authHelper into a Dagger factory of IAuthHelper, pairing a fixed module
 * instance with a SessionSdk provider. get() resolves the SDK on each call and goes through the
 * static authHelper, which also serves callers that already hold both objects.
 */
package com.nordevio.android.session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_AuthHelperFactory implements Factory<IAuthHelper> {
  private final SessionModule module;

  private final Provider<SessionSdk> sessionSdkProvider;

  public SessionModule_AuthHelperFactory(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    this.module = module;
    this.sessionSdkProvider = sessionSdkProvider;
  }

  @Override
  public IAuthHelper get() {
    return authHelper(module, sessionSdkProvider.get());
  }

  public static SessionModule_AuthHelperFactory create(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    return new SessionModule_AuthHelperFactory(module, sessionSdkProvider);
  }

  public static IAuthHelper authHelper(SessionModule instance, SessionSdk sessionSdk) {
    // checkNotNullFromProvides throws a NullPointerException here if the module method returns
    // null, instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.authHelper(sessionSdk));
  }
}
