/*
 * Builds IntegrationRepository instances for the dependency graph from three providers: a service,
 * an API configuration and a commons datastore. The constructor only stores the providers. Each
 * get() call pulls one value from every provider and passes them, in that fixed order, to
 * newInstance, which calls the repository constructor directly.
 */
package com.nordevio.integration_module.data.repo;

import com.nordevio.androidcommons.datastore.CommonsDatastore;
import com.nordevio.integration_module.config.IntegrationApiConfiguration;
import com.nordevio.integration_module.data.service.IntegrationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IntegrationRepository_Factory implements Factory<IntegrationRepository> {
  private final Provider<IntegrationService> serviceProvider;

  private final Provider<IntegrationApiConfiguration> apiConfigProvider;

  private final Provider<CommonsDatastore> commonsDatastoreProvider;

  public IntegrationRepository_Factory(Provider<IntegrationService> serviceProvider,
      Provider<IntegrationApiConfiguration> apiConfigProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    this.serviceProvider = serviceProvider;
    this.apiConfigProvider = apiConfigProvider;
    this.commonsDatastoreProvider = commonsDatastoreProvider;
  }

  @Override
  public IntegrationRepository get() {
    // Providers are read in constructor-argument order on every call, and a fresh repository is
    // built each time, so any sharing comes only from how the providers themselves are scoped.
    return newInstance(serviceProvider.get(), apiConfigProvider.get(), commonsDatastoreProvider.get());
  }

  public static IntegrationRepository_Factory create(
      Provider<IntegrationService> serviceProvider,
      Provider<IntegrationApiConfiguration> apiConfigProvider,
      Provider<CommonsDatastore> commonsDatastoreProvider) {
    return new IntegrationRepository_Factory(serviceProvider, apiConfigProvider, commonsDatastoreProvider);
  }

  public static IntegrationRepository newInstance(IntegrationService service,
      IntegrationApiConfiguration apiConfiguration, CommonsDatastore commonsDatastore) {
    return new IntegrationRepository(service, apiConfiguration, commonsDatastore);
  }
}
