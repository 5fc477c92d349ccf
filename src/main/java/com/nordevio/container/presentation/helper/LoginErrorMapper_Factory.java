/*
 * Produces LoginErrorMapper objects from a Context that is fetched from its provider on each get
 * call and passed to the mapper's constructor. newInstance offers the same construction to callers
 * that already hold a Context.
 */
package com.nordevio.container.presentation.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginErrorMapper_Factory implements Factory<LoginErrorMapper> {
  private final Provider<Context> contextProvider;

  public LoginErrorMapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginErrorMapper get() {
    return newInstance(contextProvider.get());
  }

  public static LoginErrorMapper_Factory create(Provider<Context> contextProvider) {
    return new LoginErrorMapper_Factory(contextProvider);
  }

  public static LoginErrorMapper newInstance(Context context) {
    return new LoginErrorMapper(context);
  }
}
