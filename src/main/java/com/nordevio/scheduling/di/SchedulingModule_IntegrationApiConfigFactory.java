/*
 * Supplies an IntegrationApiConfiguration from SchedulingModule.INSTANCE with no dependencies, so
 * create() returns one shared, stateless factory.
 */
package com.nordevio.scheduling.di;

import com.nordevio.integration_module.config.IntegrationApiConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_IntegrationApiConfigFactory implements Factory<IntegrationApiConfiguration> {
  @Override
  public IntegrationApiConfiguration get() {
    return integrationApiConfig();
  }

  public static SchedulingModule_IntegrationApiConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module is asked on every call; checkNotNullFromProvides throws a NullPointerException if
   * it returns null.
   */
  public static IntegrationApiConfiguration integrationApiConfig() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.integrationApiConfig());
  }

  /**
   * The JVM initializes INSTANCE once, when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    static final SchedulingModule_IntegrationApiConfigFactory INSTANCE = new SchedulingModule_IntegrationApiConfigFactory();
  }
}
