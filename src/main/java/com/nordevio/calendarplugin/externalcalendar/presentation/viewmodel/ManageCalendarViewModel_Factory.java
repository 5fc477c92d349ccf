/*
 * Builds ManageCalendarViewModel from six dependencies. The constructor stores six providers. get
 * resolves all six on every call, in constructor-parameter order, and hands the results to
 * newInstance, which calls the view model's constructor directly. create is a static shortcut for
 * the constructor. newInstance lets a caller that already holds the six objects build a view model
 * without providers.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.calendarplugin.config.CalendarConfigProvider;
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.ExternalCalendarActivationManager;
import com.nordevio.calendarplugin.externalcalendar.presentation.mapper.ManageCalendarUiMapper;
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManageCalendarViewModel_Factory implements Factory<ManageCalendarViewModel> {
  private final Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider;

  /**
   * Supplies the Factory rather than a ready manager, because that interface builds a manager only
   * from a user ID passed to create(String).
   */
  private final Provider<ExternalCalendarActivationManager.Factory> activationManagerFactoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<CalendarConfigProvider> configProvider;

  private final Provider<ManageCalendarUiMapper> uiMapperProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ManageCalendarViewModel_Factory(
      Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider,
      Provider<ExternalCalendarActivationManager.Factory> activationManagerFactoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CalendarConfigProvider> configProvider,
      Provider<ManageCalendarUiMapper> uiMapperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.externalCalendarRepositoryProvider = externalCalendarRepositoryProvider;
    this.activationManagerFactoryProvider = activationManagerFactoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.configProvider = configProvider;
    this.uiMapperProvider = uiMapperProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ManageCalendarViewModel get() {
    // Every call asks all six providers again, so whether two view models share a dependency
    // depends entirely on how each provider behaves.
    return newInstance(externalCalendarRepositoryProvider.get(), activationManagerFactoryProvider.get(), commonsDatastoreProvider.get(), configProvider.get(), uiMapperProvider.get(), savedStateHandleProvider.get());
  }

  public static ManageCalendarViewModel_Factory create(
      Provider<ExternalCalendarRepository> externalCalendarRepositoryProvider,
      Provider<ExternalCalendarActivationManager.Factory> activationManagerFactoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<CalendarConfigProvider> configProvider,
      Provider<ManageCalendarUiMapper> uiMapperProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ManageCalendarViewModel_Factory(externalCalendarRepositoryProvider, activationManagerFactoryProvider, commonsDatastoreProvider, configProvider, uiMapperProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order must match the ManageCalendarViewModel constructor, and get passes its
   * resolved values in this same order.
   */
  public static ManageCalendarViewModel newInstance(
      ExternalCalendarRepository externalCalendarRepository,
      ExternalCalendarActivationManager.Factory activationManagerFactory,
      CommonsDatastore commonsDatastore, CalendarConfigProvider config,
      ManageCalendarUiMapper uiMapper, SavedStateHandle savedStateHandle) {
    return new ManageCalendarViewModel(externalCalendarRepository, activationManagerFactory, commonsDatastore, config, uiMapper, savedStateHandle);
  }
}
