/*
 * Supplies the integration socket base URL string from SchedulingModule.INSTANCE through a single
 * factory object shared by all callers.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_IntegrationSocketBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return integrationSocketBaseUrl();
  }

  public static SchedulingModule_IntegrationSocketBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Read from the module on each call; a null URL throws a NullPointerException here rather than
   * reaching consumers.
   */
  public static String integrationSocketBaseUrl() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.integrationSocketBaseUrl());
  }

  private static final class InstanceHolder {
    static final SchedulingModule_IntegrationSocketBaseUrlFactory INSTANCE = new SchedulingModule_IntegrationSocketBaseUrlFactory();
  }
}
