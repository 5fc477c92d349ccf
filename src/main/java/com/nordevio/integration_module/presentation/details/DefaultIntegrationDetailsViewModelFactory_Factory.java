/*
 * Builds DefaultIntegrationDetailsViewModelFactory from a provider of GetIntegrationDetailsUseCase
 * and a provider of IntegrationDetailsUiModelMapper. get() resolves both providers and passes them
 * to newInstance, which calls the constructor. create() wraps a pair of providers into a new
 * factory.
 */
package com.nordevio.integration_module.presentation.details;

import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultIntegrationDetailsViewModelFactory_Factory implements Factory<DefaultIntegrationDetailsViewModelFactory> {
  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  public DefaultIntegrationDetailsViewModelFactory_Factory(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
  }

  @Override
  public DefaultIntegrationDetailsViewModelFactory get() {
    // Both providers are resolved on every call and a new view model factory is constructed each
    // time, so this class holds no instance between calls; any sharing depends only on how the
    // providers are scoped.
    return newInstance(getIntegrationDetailsProvider.get(), uiModelMapperProvider.get());
  }

  public static DefaultIntegrationDetailsViewModelFactory_Factory create(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    return new DefaultIntegrationDetailsViewModelFactory_Factory(getIntegrationDetailsProvider, uiModelMapperProvider);
  }

  /**
   * Usable directly with ready values, bypassing the providers.
   */
  public static DefaultIntegrationDetailsViewModelFactory newInstance(
      GetIntegrationDetailsUseCase getIntegrationDetailsUseCase,
      IntegrationDetailsUiModelMapper uiModelMapper) {
    return new DefaultIntegrationDetailsViewModelFactory(getIntegrationDetailsUseCase, uiModelMapper);
  }
}
