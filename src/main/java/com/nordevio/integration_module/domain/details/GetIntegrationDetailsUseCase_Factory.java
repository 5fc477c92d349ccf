/*
 * Builds GetIntegrationDetailsUseCase from four providers: the integration repository (typed as
 * its IIntegrationRepository interface), the commons datastore, the external calendar repository
 * and the session manager. The constructor stores the providers, get() resolves all four, and
 * newInstance calls the use case constructor with them in that order. Callers that already hold
 * the dependencies can call newInstance directly and skip the providers.
 */
package com.nordevio.integration_module.domain.details;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.integration_module.data.repo.IIntegrationRepository;
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetIntegrationDetailsUseCase_Factory implements Factory<GetIntegrationDetailsUseCase> {
  private final Provider<IIntegrationRepository> integrationRepositoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<ExternalCalendarRepository> calendarRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public GetIntegrationDetailsUseCase_Factory(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalCalendarRepository> calendarRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.integrationRepositoryProvider = integrationRepositoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public GetIntegrationDetailsUseCase get() {
    // Each call resolves every provider again and constructs a new use case, so the use case
    // itself is never cached here; only provider scoping decides whether the repository or the
    // datastore are shared.
    return newInstance(integrationRepositoryProvider.get(), commonsDatastoreProvider.get(), calendarRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static GetIntegrationDetailsUseCase_Factory create(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalCalendarRepository> calendarRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new GetIntegrationDetailsUseCase_Factory(integrationRepositoryProvider, commonsDatastoreProvider, calendarRepositoryProvider, sessionManagerProvider);
  }

  /**
   * Static so that the same construction path serves both get() and direct callers.
   */
  public static GetIntegrationDetailsUseCase newInstance(
      IIntegrationRepository integrationRepository, CommonsDatastore commonsDatastore,
      ExternalCalendarRepository calendarRepository, SessionManager sessionManager) {
    return new GetIntegrationDetailsUseCase(integrationRepository, commonsDatastore, calendarRepository, sessionManager);
  }
}
