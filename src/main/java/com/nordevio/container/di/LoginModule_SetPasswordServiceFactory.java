/*
 * Creates the SetPasswordApi from an OkHttpClient and a GsonConverterFactory supplied through
 * providers, handing both to LoginModule.INSTANCE.setPasswordService. get resolves the client
 * first and the converter factory second, and the static setPasswordService can also be called
 * directly with ready instances.
 */
package com.nordevio.container.di;

import com.nordevio.container.data.api.SetPasswordApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginModule_SetPasswordServiceFactory implements Factory<SetPasswordApi> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public LoginModule_SetPasswordServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public SetPasswordApi get() {
    // Both providers are queried on every call, because this class holds no built service.
    return setPasswordService(clientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static LoginModule_SetPasswordServiceFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new LoginModule_SetPasswordServiceFactory(clientProvider, gsonConverterFactoryProvider);
  }

  public static SetPasswordApi setPasswordService(OkHttpClient client,
      GsonConverterFactory gsonConverterFactory) {
    // A null result from the module throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.setPasswordService(client, gsonConverterFactory));
  }
}
