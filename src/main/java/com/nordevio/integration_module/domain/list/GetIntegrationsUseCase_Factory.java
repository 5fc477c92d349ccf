/*
 * Builds GetIntegrationsUseCase from seven providers: the integration repository, contact
 * repository, commons datastore, external calendar repository, refresh handler, remote config
 * manager and session manager. The constructor only stores the providers. get() resolves all seven
 * and passes them to newInstance, which calls the use case constructor in the same order. create()
 * is the static entry point for wiring the factory, and newInstance serves callers that already
 * hold the values.
 */
package com.nordevio.integration_module.domain.list;

import com.nordevio.android.session.SessionManager;
import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager;
import com.nordevio.contactmodule.domain.repository.IContactRepository;
import com.nordevio.integration_module.data.repo.IIntegrationRepository;
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler;
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetIntegrationsUseCase_Factory implements Factory<GetIntegrationsUseCase> {
  /**
   * Declared as the IIntegrationRepository interface, so any implementation bound to that
   * interface in the graph is accepted, not only IntegrationRepository.
   */
  private final Provider<IIntegrationRepository> integrationRepositoryProvider;

  private final Provider<IContactRepository> contactRepositoryProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  private final Provider<ExternalCalendarRepository> calendarRepositoryProvider;

  private final Provider<IntegrationsRefreshHandler> refreshHandlerProvider;

  private final Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public GetIntegrationsUseCase_Factory(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalCalendarRepository> calendarRepositoryProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.integrationRepositoryProvider = integrationRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
    this.calendarRepositoryProvider = calendarRepositoryProvider;
    this.refreshHandlerProvider = refreshHandlerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public GetIntegrationsUseCase get() {
    // Providers are resolved left to right in constructor order on every call, and a new use case
    // is built each time. Nothing is cached in this factory, so a provider that throws aborts the
    // whole construction before the constructor runs.
    return newInstance(integrationRepositoryProvider.get(), contactRepositoryProvider.get(), commonsDatastoreProvider.get(), calendarRepositoryProvider.get(), refreshHandlerProvider.get(), remoteConfigManagerProvider.get(), sessionManagerProvider.get());
  }

  /**
   * Static creation point that forwards the seven providers unchanged to the constructor, keeping
   * instance creation behind one method.
   */
  public static GetIntegrationsUseCase_Factory create(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<IContactRepository> contactRepositoryProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider,
      Provider<ExternalCalendarRepository> calendarRepositoryProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider,
      Provider<IFirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new GetIntegrationsUseCase_Factory(integrationRepositoryProvider, contactRepositoryProvider, commonsDatastoreProvider, calendarRepositoryProvider, refreshHandlerProvider, remoteConfigManagerProvider, sessionManagerProvider);
  }

  /**
   * Accepts ready values instead of providers, so other wiring can build the use case without any
   * provider indirection; it always constructs a new instance.
   */
  public static GetIntegrationsUseCase newInstance(
      IIntegrationRepository integrationRepository, IContactRepository contactRepository,
      CommonsDatastore commonsDatastore, ExternalCalendarRepository calendarRepository,
      IntegrationsRefreshHandler refreshHandler,
      IFirebaseRemoteConfigManager remoteConfigManager, SessionManager sessionManager) {
    return new GetIntegrationsUseCase(integrationRepository, contactRepository, commonsDatastore, calendarRepository, refreshHandler, remoteConfigManager, sessionManager);
  }
}
