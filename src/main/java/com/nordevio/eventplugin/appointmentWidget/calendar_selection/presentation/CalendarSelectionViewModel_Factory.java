/*
 * Builds a CalendarSelectionViewModel from three providers: a contact repository, a contact search
 * repository and a staff order repository. The providers are stored when the factory is
 * constructed and are resolved only inside get, so each get call creates a new view model.
 */
package com.nordevio.eventplugin.appointmentWidget.calendar_selection.presentation;

import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CalendarSelectionViewModel_Factory implements Factory<CalendarSelectionViewModel> {
  // Providers are stored unresolved, so constructing this factory creates no repository.
  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<IContactSearchRepository> searchRepositoryProvider;

  private final Provider<IStaffOrderRepository> staffOrderRepositoryProvider;

  public CalendarSelectionViewModel_Factory(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IContactSearchRepository> searchRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.staffOrderRepositoryProvider = staffOrderRepositoryProvider;
  }

  // Asks the contact, search and staff order providers in that order and passes the results to the
  // constructor in the same order. Whether successive view models share repositories depends on
  // the providers, not on this code.
  @Override
  public CalendarSelectionViewModel get() {
    return newInstance(contactRepositoryProvider.get(), searchRepositoryProvider.get(), staffOrderRepositoryProvider.get());
  }

  public static CalendarSelectionViewModel_Factory create(
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<IContactSearchRepository> searchRepositoryProvider,
      Provider<IStaffOrderRepository> staffOrderRepositoryProvider) {
    return new CalendarSelectionViewModel_Factory(contactRepositoryProvider, searchRepositoryProvider, staffOrderRepositoryProvider);
  }

  // Constructs the view model straight from repositories that are already resolved, for callers
  // that hold instances rather than providers.
  public static CalendarSelectionViewModel newInstance(IContactRepository contactRepository,
      IContactSearchRepository searchRepository, IStaffOrderRepository staffOrderRepository) {
    return new CalendarSelectionViewModel(contactRepository, searchRepository, staffOrderRepository);
  }
}
