/*
 * Builds ActivateAccountUseCase instances from a provider of DeleteAccountRepository. Dagger can
 * call create once to get the factory, and get for each request. newInstance lets other code build
 * an instance directly from an existing repository.
 */
package com.nordevio.contactmodule.domain.account_management;

import com.nordevio.contactmodule.domain.repository.DeleteAccountRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ActivateAccountUseCase_Factory implements Factory<ActivateAccountUseCase> {
  private final Provider<DeleteAccountRepository> repositoryProvider;

  public ActivateAccountUseCase_Factory(Provider<DeleteAccountRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ActivateAccountUseCase get() {
    // Asks the provider for a repository on every call, so whether instances are shared depends on
    // that provider's scope, not on this factory.
    return newInstance(repositoryProvider.get());
  }

  public static ActivateAccountUseCase_Factory create(
      Provider<DeleteAccountRepository> repositoryProvider) {
    return new ActivateAccountUseCase_Factory(repositoryProvider);
  }

  // The repository is passed straight to the constructor, with no null check here.
  public static ActivateAccountUseCase newInstance(DeleteAccountRepository repository) {
    return new ActivateAccountUseCase(repository);
  }
}
