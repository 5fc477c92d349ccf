/*
 * Singleton Factory for MoreConfiguration that calls provideMoreConfiguration on MoreModule's
 * INSTANCE object for each get().
 */
package com.nordevio.more.more.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ui.MoreConfiguration;

public final class MoreModule_ProvideMoreConfigurationFactory implements Factory<MoreConfiguration> {
  @Override
  public MoreConfiguration get() {
    return provideMoreConfiguration();
  }

  public static MoreModule_ProvideMoreConfigurationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MoreConfiguration provideMoreConfiguration() {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null configuration fails here instead of reaching consumers.
    return Preconditions.checkNotNullFromProvides(MoreModule.INSTANCE.provideMoreConfiguration());
  }

  private static final class InstanceHolder {
    static final MoreModule_ProvideMoreConfigurationFactory INSTANCE = new MoreModule_ProvideMoreConfigurationFactory();
  }
}
