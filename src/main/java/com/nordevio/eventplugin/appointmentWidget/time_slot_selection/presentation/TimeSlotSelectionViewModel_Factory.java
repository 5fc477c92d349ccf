/*
 * Builds TimeSlotSelectionViewModel instances for the dependency injector from two repository
 * providers. create wraps the providers in a factory, get asks each provider for its current
 * value, and newInstance passes those values to the view model's constructor. The factory keeps
 * nothing but its two providers, so whether repositories are shared between view models depends on
 * those providers alone.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation;

import com.nordevio.schedulingengine.time_slot_selection.data.repository.TimeSlotRepository;
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeSlotSelectionViewModel_Factory implements Factory<TimeSlotSelectionViewModel> {
  private final Provider<TimeSlotRepository> timeSlotRepositoryProvider;

  private final Provider<IWorkingHoursRepository> workingHoursRepositoryProvider;

  public TimeSlotSelectionViewModel_Factory(
      Provider<TimeSlotRepository> timeSlotRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider) {
    this.timeSlotRepositoryProvider = timeSlotRepositoryProvider;
    this.workingHoursRepositoryProvider = workingHoursRepositoryProvider;
  }

  @Override
  public TimeSlotSelectionViewModel get() {
    // The time-slot provider is queried before the working-hours provider, which matches the
    // constructor's argument order.
    return newInstance(timeSlotRepositoryProvider.get(), workingHoursRepositoryProvider.get());
  }

  public static TimeSlotSelectionViewModel_Factory create(
      Provider<TimeSlotRepository> timeSlotRepositoryProvider,
      Provider<IWorkingHoursRepository> workingHoursRepositoryProvider) {
    return new TimeSlotSelectionViewModel_Factory(timeSlotRepositoryProvider, workingHoursRepositoryProvider);
  }

  public static TimeSlotSelectionViewModel newInstance(TimeSlotRepository timeSlotRepository,
      IWorkingHoursRepository workingHoursRepository) {
    return new TimeSlotSelectionViewModel(timeSlotRepository, workingHoursRepository);
  }
}
