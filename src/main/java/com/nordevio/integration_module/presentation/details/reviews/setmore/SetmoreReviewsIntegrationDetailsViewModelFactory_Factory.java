/*
 * Builds SetmoreReviewsIntegrationDetailsViewModelFactory objects for Dagger from three providers:
 * the integration-details use case, the UI-model mapper and the refresh handler. get pulls one
 * value from each provider and passes them to newInstance, which calls the constructor; create
 * only wraps the providers and builds nothing yet. newInstance can also be called directly when
 * the three dependencies are already at hand.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore;

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler;
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SetmoreReviewsIntegrationDetailsViewModelFactory_Factory implements Factory<SetmoreReviewsIntegrationDetailsViewModelFactory> {
  // Each provider field feeds one constructor argument, and get passes them in the constructor's
  // parameter order.
  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  private final Provider<IntegrationsRefreshHandler> refreshHandlerProvider;

  public SetmoreReviewsIntegrationDetailsViewModelFactory_Factory(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
    this.refreshHandlerProvider = refreshHandlerProvider;
  }

  @Override
  public SetmoreReviewsIntegrationDetailsViewModelFactory get() {
    return newInstance(getIntegrationDetailsProvider.get(), uiModelMapperProvider.get(), refreshHandlerProvider.get());
  }

  public static SetmoreReviewsIntegrationDetailsViewModelFactory_Factory create(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    return new SetmoreReviewsIntegrationDetailsViewModelFactory_Factory(getIntegrationDetailsProvider, uiModelMapperProvider, refreshHandlerProvider);
  }

  // Static entry point that bypasses the providers and constructs the factory from ready values.
  public static SetmoreReviewsIntegrationDetailsViewModelFactory newInstance(
      GetIntegrationDetailsUseCase getIntegrationDetails,
      IntegrationDetailsUiModelMapper uiModelMapper,
      IntegrationsRefreshHandler refreshHandler) {
    return new SetmoreReviewsIntegrationDetailsViewModelFactory(getIntegrationDetails, uiModelMapper, refreshHandler);
  }
}
