/*
 * Creates the ResetPasswordApi by passing an OkHttpClient and a GsonConverterFactory, both taken
 * from providers, to LoginModule.INSTANCE.resetPasswordService. Each create call yields a new
 * factory bound to the given providers, and each get fetches both parts again and repeats the
 * module call.
 */
package com.nordevio.container.di;

import com.nordevio.container.data.api.ResetPasswordApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginModule_ResetPasswordServiceFactory implements Factory<ResetPasswordApi> {
  // This provider and gsonConverterFactoryProvider stay unresolved until get, so building the
  // factory does not yet require a client or converter.
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public LoginModule_ResetPasswordServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public ResetPasswordApi get() {
    return resetPasswordService(clientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static LoginModule_ResetPasswordServiceFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new LoginModule_ResetPasswordServiceFactory(clientProvider, gsonConverterFactoryProvider);
  }

  public static ResetPasswordApi resetPasswordService(OkHttpClient client,
      GsonConverterFactory gsonConverterFactory) {
    // Rejects a null service from the module with an exception.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.resetPasswordService(client, gsonConverterFactory));
  }
}
