/*
 * Provides the SignUpApi by passing an OkHttpClient from clientProvider to
 * LoginModule.INSTANCE.signupService; each create call wraps the provider in a new factory.
 */
package com.nordevio.container.di;

import com.nordevio.container.data.api.SignUpApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginModule_SignupServiceFactory implements Factory<SignUpApi> {
  private final Provider<OkHttpClient> clientProvider;

  public LoginModule_SignupServiceFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SignUpApi get() {
    // The client is fetched when get runs, and the module builds a service each time.
    return signupService(clientProvider.get());
  }

  public static LoginModule_SignupServiceFactory create(Provider<OkHttpClient> clientProvider) {
    return new LoginModule_SignupServiceFactory(clientProvider);
  }

  public static SignUpApi signupService(OkHttpClient client) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.signupService(client));
  }
}
