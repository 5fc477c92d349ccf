/*
 * Creates GoogleReviewsIntegrationDetailsViewModelFactory objects from four providers: the details
 * use case, the UI model mapper, the custom tabs session provider and the refresh handler.
 * create() and the constructor only keep the providers. get() resolves all four, in parameter
 * order, and passes them to newInstance, which invokes the factory's constructor. Callers that
 * already hold the four objects can use newInstance directly.
 */
package com.nordevio.integration_module.presentation.details.reviews.google;

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider;
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler;
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GoogleReviewsIntegrationDetailsViewModelFactory_Factory implements Factory<GoogleReviewsIntegrationDetailsViewModelFactory> {
  // Stored unresolved, so no dependency is obtained until get() is called.
  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  private final Provider<CustomTabsSessionProvider> customTabsSessionProvider;

  private final Provider<IntegrationsRefreshHandler> refreshHandlerProvider;

  public GoogleReviewsIntegrationDetailsViewModelFactory_Factory(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<CustomTabsSessionProvider> customTabsSessionProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
    this.customTabsSessionProvider = customTabsSessionProvider;
    this.refreshHandlerProvider = refreshHandlerProvider;
  }

  @Override
  public GoogleReviewsIntegrationDetailsViewModelFactory get() {
    // Each call builds a new factory, fetching the four dependencies in argument order. If one
    // provider throws, no factory is created and the later providers are not asked.
    return newInstance(getIntegrationDetailsProvider.get(), uiModelMapperProvider.get(), customTabsSessionProvider.get(), refreshHandlerProvider.get());
  }

  // Static equivalent of the constructor, taking the providers in the same order.
  public static GoogleReviewsIntegrationDetailsViewModelFactory_Factory create(
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<CustomTabsSessionProvider> customTabsSessionProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    return new GoogleReviewsIntegrationDetailsViewModelFactory_Factory(getIntegrationDetailsProvider, uiModelMapperProvider, customTabsSessionProvider, refreshHandlerProvider);
  }

  public static GoogleReviewsIntegrationDetailsViewModelFactory newInstance(
      GetIntegrationDetailsUseCase getIntegrationDetails,
      IntegrationDetailsUiModelMapper uiModelMapper,
      CustomTabsSessionProvider customTabsSessionProvider, IntegrationsRefreshHandler refreshHandler) {
    // Arguments pass through positionally, so reordering the constructor's parameters means
    // updating this call and get() together.
    return new GoogleReviewsIntegrationDetailsViewModelFactory(getIntegrationDetails, uiModelMapper, customTabsSessionProvider, refreshHandler);
  }
}
