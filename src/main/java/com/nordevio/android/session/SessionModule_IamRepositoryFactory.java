/*
 * Turns SessionModule.iamRepository into a Dagger factory of IamRepositoryI. It pairs a fixed
 * module instance with a SessionSdk provider, which SessionModule.sessionSdk can supply. get()
 * resolves the SDK on each call and delegates to the static iamRepository, which calls the module
 * method.
 */
package com.nordevio.android.session;

import com.nordevio.android.session.iam.IamRepositoryI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionModule_IamRepositoryFactory implements Factory<IamRepositoryI> {
  private final SessionModule module;

  private final Provider<SessionSdk> sessionSdkProvider;

  public SessionModule_IamRepositoryFactory(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    this.module = module;
    this.sessionSdkProvider = sessionSdkProvider;
  }

  @Override
  public IamRepositoryI get() {
    return iamRepository(module, sessionSdkProvider.get());
  }

  public static SessionModule_IamRepositoryFactory create(SessionModule module,
      Provider<SessionSdk> sessionSdkProvider) {
    return new SessionModule_IamRepositoryFactory(module, sessionSdkProvider);
  }

  public static IamRepositoryI iamRepository(SessionModule instance, SessionSdk sessionSdk) {
    // A null repository returned by the module fails here with a NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(instance.iamRepository(sessionSdk));
  }
}
