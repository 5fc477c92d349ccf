/*
 * Supplies TeamSearchCases to Dagger from a staff order repository, a contact repository and a
 * contact search repository. Each comes from its own provider. get pulls the three and passes them
 * to the static method, which calls CalendarUseCasesModule.INSTANCE.provideTeamSearchUseCases.
 * create only wraps the constructor.
 */
package com.nordevio.calendarplugin.di;

import com.nordevio.calendarplugin.team_search.domain.use_case.TeamSearchCases;
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CalendarUseCasesModule_ProvideTeamSearchUseCasesFactory implements Factory<TeamSearchCases> {
  /**
   * Providers are stored instead of values, so the repositories are obtained only when get runs.
   */
  private final Provider<IStaffOrderRepository> staffOrderRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<IContactSearchRepository> contactSearchRepositoryProvider;

  public CalendarUseCasesModule_ProvideTeamSearchUseCasesFactory(
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IContactSearchRepository> contactSearchRepositoryProvider) {
    this.staffOrderRepositoryProvider = staffOrderRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.contactSearchRepositoryProvider = contactSearchRepositoryProvider;
  }

  @Override
  public TeamSearchCases get() {
    // Arguments are evaluated left to right, so the staff order provider is asked first and the
    // contact search provider last. Each call builds a new result and caches nothing.
    return provideTeamSearchUseCases(staffOrderRepositoryProvider.get(), contactRepositoryProvider.get(), contactSearchRepositoryProvider.get());
  }

  public static CalendarUseCasesModule_ProvideTeamSearchUseCasesFactory create(
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IContactSearchRepository> contactSearchRepositoryProvider) {
    // Gives the same result as the constructor with the providers in the same order.
    return new CalendarUseCasesModule_ProvideTeamSearchUseCasesFactory(staffOrderRepositoryProvider, contactRepositoryProvider, contactSearchRepositoryProvider);
  }

  public static TeamSearchCases provideTeamSearchUseCases(
      IStaffOrderRepository staffOrderRepository, IContactRepository contactRepository,
      IContactSearchRepository contactSearchRepository) {
    // A null from the module throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(CalendarUseCasesModule.INSTANCE.provideTeamSearchUseCases(staffOrderRepository, contactRepository, contactSearchRepository));
  }
}
