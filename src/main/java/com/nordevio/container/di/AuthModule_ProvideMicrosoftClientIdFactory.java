/*
 * Supplies the Microsoft client id string from AuthModule.INSTANCE on each get, through one
 * stateless, lazily created instance.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthModule_ProvideMicrosoftClientIdFactory implements Factory<String> {
  @Override
  public String get() {
    return provideMicrosoftClientId();
  }

  public static AuthModule_ProvideMicrosoftClientIdFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideMicrosoftClientId() {
    // A null id from the module throws here, so consumers never receive null.
    return Preconditions.checkNotNullFromProvides(AuthModule.INSTANCE.provideMicrosoftClientId());
  }

  private static final class InstanceHolder {
    static final AuthModule_ProvideMicrosoftClientIdFactory INSTANCE = new AuthModule_ProvideMicrosoftClientIdFactory();
  }
}
