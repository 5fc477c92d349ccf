/*
 * Dagger factory that assembles MicrosoftAuthConfigFactory from four providers: an Android
 * Context, two Strings and a Gson instance. get() resolves all four on each call and passes them
 * to newInstance, which calls the constructor.
 */
package com.nordevio.auth.microsoft.config;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MicrosoftAuthConfigFactory_Factory implements Factory<MicrosoftAuthConfigFactory> {
  private final Provider<Context> contextProvider;

  /**
   * Both String providers have the type Provider<String>, so only argument position tells clientId
   * from redirectUri. Swapping them at create() still compiles but assigns the wrong values.
   */
  private final Provider<String> clientIdProvider;

  private final Provider<String> redirectUriProvider;

  private final Provider<Gson> gsonProvider;

  public MicrosoftAuthConfigFactory_Factory(Provider<Context> contextProvider,
      Provider<String> clientIdProvider, Provider<String> redirectUriProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.clientIdProvider = clientIdProvider;
    this.redirectUriProvider = redirectUriProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MicrosoftAuthConfigFactory get() {
    // Argument order here must match newInstance: context, clientId, redirectUri, gson.
    return newInstance(contextProvider.get(), clientIdProvider.get(), redirectUriProvider.get(), gsonProvider.get());
  }

  public static MicrosoftAuthConfigFactory_Factory create(Provider<Context> contextProvider,
      Provider<String> clientIdProvider, Provider<String> redirectUriProvider,
      Provider<Gson> gsonProvider) {
    return new MicrosoftAuthConfigFactory_Factory(contextProvider, clientIdProvider, redirectUriProvider, gsonProvider);
  }

  public static MicrosoftAuthConfigFactory newInstance(Context context, String clientId,
      String redirectUri, Gson gson) {
    return new MicrosoftAuthConfigFactory(context, clientId, redirectUri, gson);
  }
}
