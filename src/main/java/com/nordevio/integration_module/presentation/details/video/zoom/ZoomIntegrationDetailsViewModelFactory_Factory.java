/*
 * Supplies ZoomIntegrationDetailsViewModelFactory objects through Dagger's Factory interface by
 * holding three providers, one for each constructor dependency. The static create method wraps the
 * providers in a new factory. Each get() pulls one value from every provider and hands the three
 * values to newInstance, which calls the constructor. Callers that already hold the dependencies
 * can call newInstance directly and skip the providers.
 */
package com.nordevio.integration_module.presentation.details.video.zoom;

import com.nordevio.integration_module.data.repo.IntegrationRepository;
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ZoomIntegrationDetailsViewModelFactory_Factory implements Factory<ZoomIntegrationDetailsViewModelFactory> {
  /**
   * Each provider is read on every get() call, not once at construction.
   */
  private final Provider<IntegrationRepository> integrationRepositoryProvider;

  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  public ZoomIntegrationDetailsViewModelFactory_Factory(
      Provider<IntegrationRepository> integrationRepositoryProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    this.integrationRepositoryProvider = integrationRepositoryProvider;
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
  }

  @Override
  public ZoomIntegrationDetailsViewModelFactory get() {
    // The providers are queried in constructor-parameter order, so a fresh or shared dependency
    // depends only on how each provider is scoped.
    return newInstance(integrationRepositoryProvider.get(), getIntegrationDetailsProvider.get(), uiModelMapperProvider.get());
  }

  public static ZoomIntegrationDetailsViewModelFactory_Factory create(
      Provider<IntegrationRepository> integrationRepositoryProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    return new ZoomIntegrationDetailsViewModelFactory_Factory(integrationRepositoryProvider, getIntegrationDetailsProvider, uiModelMapperProvider);
  }

  /**
   * Builds the factory straight from resolved dependencies with no provider lookup or caching.
   */
  public static ZoomIntegrationDetailsViewModelFactory newInstance(
      IntegrationRepository integrationRepository, GetIntegrationDetailsUseCase getIntegrationDetails,
      IntegrationDetailsUiModelMapper uiModelMapper) {
    return new ZoomIntegrationDetailsViewModelFactory(integrationRepository, getIntegrationDetails, uiModelMapper);
  }
}
