/*
 * Supplies the Microsoft sign-in redirect URI string from AuthModule.INSTANCE each time get or the
 * static method runs, and keeps no state.
 */
package com.nordevio.container.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthModule_ProvideMicrosoftAuthRedirectUriFactory implements Factory<String> {
  @Override
  public String get() {
    return provideMicrosoftAuthRedirectUri();
  }

  public static AuthModule_ProvideMicrosoftAuthRedirectUriFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideMicrosoftAuthRedirectUri() {
    // A null value from the module fails in checkNotNullFromProvides rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(AuthModule.INSTANCE.provideMicrosoftAuthRedirectUri());
  }

  private static final class InstanceHolder {
    static final AuthModule_ProvideMicrosoftAuthRedirectUriFactory INSTANCE = new AuthModule_ProvideMicrosoftAuthRedirectUriFactory();
  }
}
