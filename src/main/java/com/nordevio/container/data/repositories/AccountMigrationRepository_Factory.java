/*
 * Lets Dagger build AccountMigrationRepository. get fetches an AccountMigrationService from the
 * held provider and passes it to the static newInstance, which calls the constructor. create is
 * the static entry point that wraps a provider in a new factory.
 */
package com.nordevio.container.data.repositories;

import com.nordevio.container.data.api.AccountMigrationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountMigrationRepository_Factory implements Factory<AccountMigrationRepository> {
  private final Provider<AccountMigrationService> accountMigrationServiceProvider;

  public AccountMigrationRepository_Factory(
      Provider<AccountMigrationService> accountMigrationServiceProvider) {
    this.accountMigrationServiceProvider = accountMigrationServiceProvider;
  }

  @Override
  public AccountMigrationRepository get() {
    // This class keeps no instance, so every call constructs a new repository.
    return newInstance(accountMigrationServiceProvider.get());
  }

  public static AccountMigrationRepository_Factory create(
      Provider<AccountMigrationService> accountMigrationServiceProvider) {
    return new AccountMigrationRepository_Factory(accountMigrationServiceProvider);
  }

  public static AccountMigrationRepository newInstance(
      AccountMigrationService accountMigrationService) {
    return new AccountMigrationRepository(accountMigrationService);
  }
}
