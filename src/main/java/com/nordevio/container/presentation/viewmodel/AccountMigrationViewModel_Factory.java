/*
 * Supplies AccountMigrationViewModel instances to the dependency graph. The factory keeps one
 * provider per constructor argument (a state mapper, a migration status use case, a SupportManager
 * and an ExternalSupportClient), and get() resolves all four before passing them through
 * newInstance() to the constructor.
 */
package com.nordevio.container.presentation.viewmodel;

import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.container.domain.usercase.FetchMigrationStatusUseCase;
import com.nordevio.container.presentation.mapper.AccountMigrationStateMapper;
import com.nordevio.scheduling.support.ExternalSupportClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountMigrationViewModel_Factory implements Factory<AccountMigrationViewModel> {
  private final Provider<AccountMigrationStateMapper> mapperProvider;

  private final Provider<FetchMigrationStatusUseCase> fetchMigrationStatusProvider;

  private final Provider<SupportManager> supportManagerProvider;

  private final Provider<ExternalSupportClient> supportClientProvider;

  public AccountMigrationViewModel_Factory(Provider<AccountMigrationStateMapper> mapperProvider,
      Provider<FetchMigrationStatusUseCase> fetchMigrationStatusProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<ExternalSupportClient> supportClientProvider) {
    this.mapperProvider = mapperProvider;
    this.fetchMigrationStatusProvider = fetchMigrationStatusProvider;
    this.supportManagerProvider = supportManagerProvider;
    this.supportClientProvider = supportClientProvider;
  }

  @Override
  public AccountMigrationViewModel get() {
    // Each call asks every provider once, in declaration order, and returns a new view model; an
    // exception thrown by any provider propagates out before the constructor runs.
    return newInstance(mapperProvider.get(), fetchMigrationStatusProvider.get(), supportManagerProvider.get(), supportClientProvider.get());
  }

  /**
   * Static entry point for building this factory; it only stores the providers and resolves
   * nothing until get() is called.
   */
  public static AccountMigrationViewModel_Factory create(
      Provider<AccountMigrationStateMapper> mapperProvider,
      Provider<FetchMigrationStatusUseCase> fetchMigrationStatusProvider,
      Provider<SupportManager> supportManagerProvider,
      Provider<ExternalSupportClient> supportClientProvider) {
    return new AccountMigrationViewModel_Factory(mapperProvider, fetchMigrationStatusProvider, supportManagerProvider, supportClientProvider);
  }

  /**
   * Direct construction path; the parameter order mirrors the view model constructor, so
   * reordering that constructor means reordering here and in get().
   */
  public static AccountMigrationViewModel newInstance(AccountMigrationStateMapper mapper,
      FetchMigrationStatusUseCase fetchMigrationStatus, SupportManager supportManager,
      ExternalSupportClient supportClient) {
    return new AccountMigrationViewModel(mapper, fetchMigrationStatus, supportManager, supportClient);
  }
}
