/*
 * Builds a GoogleSignInClient by passing a Context from contextProvider to
 * ContainerAppModule.INSTANCE.googleSignInClient. This class keeps no result, so every get asks
 * the provider for a Context and calls the module again.
 */
package com.nordevio.container.di;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_GoogleSignInClientFactory implements Factory<GoogleSignInClient> {
  // Read only in get, not at construction, so the Context need not exist when the factory is
  // created.
  private final Provider<Context> contextProvider;

  public ContainerAppModule_GoogleSignInClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSignInClient get() {
    return googleSignInClient(contextProvider.get());
  }

  public static ContainerAppModule_GoogleSignInClientFactory create(
      Provider<Context> contextProvider) {
    return new ContainerAppModule_GoogleSignInClientFactory(contextProvider);
  }

  public static GoogleSignInClient googleSignInClient(Context context) {
    // checkNotNullFromProvides throws if the module yields null.
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.googleSignInClient(context));
  }
}
