/*
 * Builds TeamSearchViewModel objects for Dagger from three providers: the team search cases, the
 * contact repository and an IO coroutine dispatcher. The factory holds the providers. Each get
 * call pulls one value from every provider and passes them to newInstance, which calls the view
 * model constructor. create is the static entry point that wraps the providers in a new factory.
 */
package com.nordevio.calendarplugin.team_search.presentation;

import com.nordevio.calendarplugin.team_search.domain.use_case.TeamSearchCases;
import com.nordevio.contactmodule.domain.repository.IContactRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TeamSearchViewModel_Factory implements Factory<TeamSearchViewModel> {
  private final Provider<TeamSearchCases> teamSearchCasesProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public TeamSearchViewModel_Factory(Provider<TeamSearchCases> teamSearchCasesProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.teamSearchCasesProvider = teamSearchCasesProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public TeamSearchViewModel get() {
    // Providers are read on every call, so whether this view model shares a dependency with other
    // objects depends on how each provider is scoped, not on this factory.
    return newInstance(teamSearchCasesProvider.get(), contactRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static TeamSearchViewModel_Factory create(
      Provider<TeamSearchCases> teamSearchCasesProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new TeamSearchViewModel_Factory(teamSearchCasesProvider, contactRepositoryProvider, ioDispatcherProvider);
  }

  public static TeamSearchViewModel newInstance(TeamSearchCases teamSearchCases,
      IContactRepository contactRepository, CoroutineDispatcher ioDispatcher) {
    return new TeamSearchViewModel(teamSearchCases, contactRepository, ioDispatcher);
  }
}
