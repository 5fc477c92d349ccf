/*
 * Supplies IntegrationService by delegating to IntegrationModule's singleton instance, handing it
 * the HTTP client and the API configuration. get() reads both providers on each call and routes
 * through the static integrationService method, which other code can also call directly with ready
 * values.
 */
package com.nordevio.integration_module.di;

import com.nordevio.integration_module.config.IntegrationApiConfiguration;
import com.nordevio.integration_module.data.service.IntegrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class IntegrationModule_IntegrationServiceFactory implements Factory<IntegrationService> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<IntegrationApiConfiguration> apiConfigurationProvider;

  public IntegrationModule_IntegrationServiceFactory(Provider<OkHttpClient> clientProvider,
      Provider<IntegrationApiConfiguration> apiConfigurationProvider) {
    this.clientProvider = clientProvider;
    this.apiConfigurationProvider = apiConfigurationProvider;
  }

  @Override
  public IntegrationService get() {
    return integrationService(clientProvider.get(), apiConfigurationProvider.get());
  }

  public static IntegrationModule_IntegrationServiceFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<IntegrationApiConfiguration> apiConfigurationProvider) {
    return new IntegrationModule_IntegrationServiceFactory(clientProvider, apiConfigurationProvider);
  }

  public static IntegrationService integrationService(OkHttpClient client,
      IntegrationApiConfiguration apiConfiguration) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null service fails here instead of reaching a consumer later.
    return Preconditions.checkNotNullFromProvides(IntegrationModule.INSTANCE.integrationService(client, apiConfiguration));
  }
}
