/*
 * Supplies IntegrationsRefreshHandler from IntegrationModule's singleton with no inputs, so one
 * shared stateless factory object serves every request.
 */
package com.nordevio.integration_module.di;

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntegrationModule_RefreshHandlerFactory implements Factory<IntegrationsRefreshHandler> {
  @Override
  public IntegrationsRefreshHandler get() {
    return refreshHandler();
  }

  public static IntegrationModule_RefreshHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntegrationsRefreshHandler refreshHandler() {
    return Preconditions.checkNotNullFromProvides(IntegrationModule.INSTANCE.refreshHandler());
  }

  /**
   * The holder class is loaded only on the first create() call, which gives lazy, thread-safe
   * creation of the single factory instance.
   */
  private static final class InstanceHolder {
    static final IntegrationModule_RefreshHandlerFactory INSTANCE = new IntegrationModule_RefreshHandlerFactory();
  }
}
