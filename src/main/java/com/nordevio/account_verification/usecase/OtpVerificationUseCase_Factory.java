/*
 * Builds OtpVerificationUseCase objects for a Dagger graph: the factory keeps a repository
 * provider and, on each get, asks it for a repository and passes that to the use case constructor
 * through newInstance.
 */
package com.nordevio.account_verification.usecase;

import com.nordevio.account_verification.repository.AccountVerificationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtpVerificationUseCase_Factory implements Factory<OtpVerificationUseCase> {
  private final Provider<AccountVerificationRepository> repositoryProvider;

  public OtpVerificationUseCase_Factory(
      Provider<AccountVerificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OtpVerificationUseCase get() {
    // Each call makes a new use case; whether calls share one repository depends on the provider
    // passed in.
    return newInstance(repositoryProvider.get());
  }

  public static OtpVerificationUseCase_Factory create(
      Provider<AccountVerificationRepository> repositoryProvider) {
    return new OtpVerificationUseCase_Factory(repositoryProvider);
  }

  public static OtpVerificationUseCase newInstance(AccountVerificationRepository repository) {
    return new OtpVerificationUseCase(repository);
  }
}
