/*
 * Builds AccountVerificationRepositoryImpl objects for Dagger. get pulls an OtpServiceApi from the
 * held provider and hands it to newInstance, so each call constructs a new repository around
 * whatever the provider returns.
 */
package com.nordevio.account_verification.impl.repository;

import com.nordevio.account_verification.api.OtpServiceApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountVerificationRepositoryImpl_Factory implements Factory<AccountVerificationRepositoryImpl> {
  private final Provider<OtpServiceApi> apiProvider;

  public AccountVerificationRepositoryImpl_Factory(Provider<OtpServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AccountVerificationRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static AccountVerificationRepositoryImpl_Factory create(
      Provider<OtpServiceApi> apiProvider) {
    return new AccountVerificationRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold an OtpServiceApi.
   */
  public static AccountVerificationRepositoryImpl newInstance(OtpServiceApi api) {
    return new AccountVerificationRepositoryImpl(api);
  }
}
