/*
 * Supplies a LoginManager by calling AuthModule.INSTANCE.provideFacebookManager on every get, with
 * no caching in this class; a null from the module throws instead of reaching a consumer.
 */
package com.nordevio.container.di;

import com.facebook.login.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthModule_ProvideFacebookManagerFactory implements Factory<LoginManager> {
  @Override
  public LoginManager get() {
    return provideFacebookManager();
  }

  public static AuthModule_ProvideFacebookManagerFactory create() {
    // Every create call returns one shared factory, built lazily when InstanceHolder is first
    // loaded.
    return InstanceHolder.INSTANCE;
  }

  public static LoginManager provideFacebookManager() {
    return Preconditions.checkNotNullFromProvides(AuthModule.INSTANCE.provideFacebookManager());
  }

  private static final class InstanceHolder {
    static final AuthModule_ProvideFacebookManagerFactory INSTANCE = new AuthModule_ProvideFacebookManagerFactory();
  }
}
