/*
 * Builds InstagramIntegrationDetailsViewModelFactory objects from five providers: a Context, a
 * SupportManager, the details use case, the UI model mapper and the refresh handler. create() only
 * stores the providers. Each get() then resolves all five, in parameter order, and passes them to
 * newInstance, which calls the factory's constructor. newInstance can also be called directly with
 * ready values when no providers are at hand.
 */
package com.nordevio.integration_module.presentation.details.instagram;

import android.content.Context;

import com.nordevio.androidcommons.container.SupportManager;
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler;
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase;
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InstagramIntegrationDetailsViewModelFactory_Factory implements Factory<InstagramIntegrationDetailsViewModelFactory> {
  // Providers are stored unresolved. Nothing is fetched until get() runs, so create() costs
  // nothing even if get() is never called.
  private final Provider<Context> contextProvider;

  private final Provider<SupportManager> supportProvider;

  private final Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider;

  private final Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider;

  private final Provider<IntegrationsRefreshHandler> refreshHandlerProvider;

  public InstagramIntegrationDetailsViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<SupportManager> supportProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    this.contextProvider = contextProvider;
    this.supportProvider = supportProvider;
    this.getIntegrationDetailsProvider = getIntegrationDetailsProvider;
    this.uiModelMapperProvider = uiModelMapperProvider;
    this.refreshHandlerProvider = refreshHandlerProvider;
  }

  @Override
  public InstagramIntegrationDetailsViewModelFactory get() {
    // Every call makes a new factory object, because newInstance always calls the constructor. The
    // five dependencies are fetched in argument order, and a provider that throws stops the call
    // before any factory exists.
    return newInstance(contextProvider.get(), supportProvider.get(), getIntegrationDetailsProvider.get(), uiModelMapperProvider.get(), refreshHandlerProvider.get());
  }

  // Same result as the constructor. It offers a static entry point that takes the providers in the
  // same order.
  public static InstagramIntegrationDetailsViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<SupportManager> supportProvider,
      Provider<GetIntegrationDetailsUseCase> getIntegrationDetailsProvider,
      Provider<IntegrationDetailsUiModelMapper> uiModelMapperProvider,
      Provider<IntegrationsRefreshHandler> refreshHandlerProvider) {
    return new InstagramIntegrationDetailsViewModelFactory_Factory(contextProvider, supportProvider, getIntegrationDetailsProvider, uiModelMapperProvider, refreshHandlerProvider);
  }

  public static InstagramIntegrationDetailsViewModelFactory newInstance(Context context,
      SupportManager support, GetIntegrationDetailsUseCase getIntegrationDetails,
      IntegrationDetailsUiModelMapper uiModelMapper, IntegrationsRefreshHandler refreshHandler) {
    // The arguments pass straight to the constructor in the order they are received, so a change
    // to that constructor's parameters needs this call and get() updated together.
    return new InstagramIntegrationDetailsViewModelFactory(context, support, getIntegrationDetails, uiModelMapper, refreshHandler);
  }
}
