/*
 * Builds ExternalCalendarActivationManager instances that need two injected dependencies plus a
 * user ID supplied by the caller. The two providers are stored at construction. Each get call
 * resolves both providers afresh and passes their results, with the user ID, to newInstance, which
 * calls the manager's constructor.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case;

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider;
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;

import dagger.internal.Provider;

public final class ExternalCalendarActivationManager_Factory {
  private final Provider<ExternalCalendarRepository> repositoryProvider;

  private final Provider<CustomTabsSessionProvider> sessionProvider;

  public ExternalCalendarActivationManager_Factory(
      Provider<ExternalCalendarRepository> repositoryProvider,
      Provider<CustomTabsSessionProvider> sessionProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Every call builds a new manager from whatever the two providers return at that moment, so
   * repeated calls with the same user ID still yield distinct managers.
   */
  public ExternalCalendarActivationManager get(String userId) {
    return newInstance(repositoryProvider.get(), sessionProvider.get(), userId);
  }

  public static ExternalCalendarActivationManager_Factory create(
      Provider<ExternalCalendarRepository> repositoryProvider,
      Provider<CustomTabsSessionProvider> sessionProvider) {
    return new ExternalCalendarActivationManager_Factory(repositoryProvider, sessionProvider);
  }

  public static ExternalCalendarActivationManager newInstance(
      ExternalCalendarRepository repository, CustomTabsSessionProvider sessionProvider,
      String userId) {
    return new ExternalCalendarActivationManager(repository, sessionProvider, userId);
  }
}
