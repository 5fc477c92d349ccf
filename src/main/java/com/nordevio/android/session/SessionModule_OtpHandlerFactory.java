/*
 * Turns SessionModule.otpHandler into a Dagger factory of OtpHandler, pairing a fixed module
 * instance with a SessionSdk provider. get() resolves the SDK on each call and passes it through
 * the static otpHandler. That static method is also callable directly with both objects.
 */
package com.nordevio.android.session;

import com.nordevio.android.session.domain.OtpHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_OtpHandlerFactory implements Factory<OtpHandler> {
  private final SessionModule module;

  private final Provider<SessionSdk> sessionSdkProvider;

  public SessionModule_OtpHandlerFactory(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    this.module = module;
    this.sessionSdkProvider = sessionSdkProvider;
  }

  @Override
  public OtpHandler get() {
    return otpHandler(module, sessionSdkProvider.get());
  }

  public static SessionModule_OtpHandlerFactory create(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    return new SessionModule_OtpHandlerFactory(module, sessionSdkProvider);
  }

  public static OtpHandler otpHandler(SessionModule instance, SessionSdk sessionSdk) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // rather than injecting null.
    return Preconditions.checkNotNullFromProvides(instance.otpHandler(sessionSdk));
  }
}
