/*
 * Supplies GoogleMeetIntegrationDetailsViewModelFactory instances for Dagger from three providers:
 * the integration repository, the details use case and the UI model mapper. get pulls one value
 * from each provider in that order and hands them to newInstance, which calls the constructor.
 * create wraps the providers for wiring into the graph, while newInstance builds directly from
 * dependencies that are already available.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet;

import com.nordevio.integration_module.data.repo.IIntegrationRepository;
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GoogleMeetIntegrationDetailsViewModelFactory_Factory implements Factory<GoogleMeetIntegrationDetailsViewModelFactory> {
  /**
   * Providers are held rather than their values, so each call to get queries them again.
   */
  private final Provider<IIntegrationRepository> integrationRepositoryProvider;

  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  public GoogleMeetIntegrationDetailsViewModelFactory_Factory(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    this.integrationRepositoryProvider = integrationRepositoryProvider;
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
  }

  @Override
  public GoogleMeetIntegrationDetailsViewModelFactory get() {
    // Every call builds a new GoogleMeetIntegrationDetailsViewModelFactory; whether its
    // dependencies are shared depends on the scope of the supplied providers.
    return newInstance(integrationRepositoryProvider.get(), getIntegrationDetailsProvider.get(), uiModelMapperProvider.get());
  }

  public static GoogleMeetIntegrationDetailsViewModelFactory_Factory create(
      Provider<IIntegrationRepository> integrationRepositoryProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider) {
    return new GoogleMeetIntegrationDetailsViewModelFactory_Factory(integrationRepositoryProvider, getIntegrationDetailsProvider, uiModelMapperProvider);
  }

  /**
   * The parameter order must follow the constructor's order, because the values are passed
   * straight through to it.
   */
  public static GoogleMeetIntegrationDetailsViewModelFactory newInstance(
      IIntegrationRepository integrationRepository,
      GetIntegrationDetailsUseCase getIntegrationDetailsUseCase,
      IntegrationDetailsUiModelMapper uiModelMapper) {
    return new GoogleMeetIntegrationDetailsViewModelFactory(integrationRepository, getIntegrationDetailsUseCase, uiModelMapper);
  }
}
