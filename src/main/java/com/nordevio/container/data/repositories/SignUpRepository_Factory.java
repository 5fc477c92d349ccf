/*
 * Lets Dagger build SignUpRepository. get takes a SignUpApi from the held provider and passes it
 * to newInstance, which calls the constructor, so every call yields a new repository. create wraps
 * a provider in a new factory.
 */
package com.nordevio.container.data.repositories;

import com.nordevio.container.data.api.SignUpApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignUpRepository_Factory implements Factory<SignUpRepository> {
  private final Provider<SignUpApi> signUpApiProvider;

  public SignUpRepository_Factory(Provider<SignUpApi> signUpApiProvider) {
    this.signUpApiProvider = signUpApiProvider;
  }

  @Override
  public SignUpRepository get() {
    return newInstance(signUpApiProvider.get());
  }

  public static SignUpRepository_Factory create(Provider<SignUpApi> signUpApiProvider) {
    return new SignUpRepository_Factory(signUpApiProvider);
  }

  public static SignUpRepository newInstance(SignUpApi signUpApi) {
    return new SignUpRepository(signUpApi);
  }
}
