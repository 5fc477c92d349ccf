/*
 * Lets Dagger build SetPasswordRepository from two providers, one for SetPasswordApi and one for
 * SessionManager. get pulls a value from each, in that order, and hands both to newInstance, which
 * calls the constructor. create wraps the two providers in a new factory.
 */
package com.nordevio.container.data.repositories;

import com.nordevio.android.session.SessionManager;
import com.nordevio.container.data.api.SetPasswordApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetPasswordRepository_Factory implements Factory<SetPasswordRepository> {
  /**
   * Supplies the SetPasswordApi passed as the constructor's first argument.
   */
  private final Provider<SetPasswordApi> setPasswordServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SetPasswordRepository_Factory(Provider<SetPasswordApi> setPasswordServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.setPasswordServiceProvider = setPasswordServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SetPasswordRepository get() {
    // No instance is cached, so each call makes a new repository.
    return newInstance(setPasswordServiceProvider.get(), sessionManagerProvider.get());
  }

  public static SetPasswordRepository_Factory create(
      Provider<SetPasswordApi> setPasswordServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SetPasswordRepository_Factory(setPasswordServiceProvider, sessionManagerProvider);
  }

  public static SetPasswordRepository newInstance(SetPasswordApi setPasswordService,
      SessionManager sessionManager) {
    return new SetPasswordRepository(setPasswordService, sessionManager);
  }
}
