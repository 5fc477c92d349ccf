/*
 * Produces AccountMigrationStateMapper objects, each built from a Context read from
 * lokaliseContextProvider at get time. The provider is typed only as Context, so which Context
 * arrives is decided by the binding behind it, not here. newInstance accepts such a Context
 * directly.
 */
package com.nordevio.container.presentation.mapper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountMigrationStateMapper_Factory implements Factory<AccountMigrationStateMapper> {
  private final Provider<Context> lokaliseContextProvider;

  public AccountMigrationStateMapper_Factory(Provider<Context> lokaliseContextProvider) {
    this.lokaliseContextProvider = lokaliseContextProvider;
  }

  @Override
  public AccountMigrationStateMapper get() {
    return newInstance(lokaliseContextProvider.get());
  }

  public static AccountMigrationStateMapper_Factory create(
      Provider<Context> lokaliseContextProvider) {
    return new AccountMigrationStateMapper_Factory(lokaliseContextProvider);
  }

  public static AccountMigrationStateMapper newInstance(Context lokaliseContext) {
    return new AccountMigrationStateMapper(lokaliseContext);
  }
}
