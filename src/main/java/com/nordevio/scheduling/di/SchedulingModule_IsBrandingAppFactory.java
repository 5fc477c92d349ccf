/*
 * Exposes the module's isBrandingApp flag to Dagger as a Boolean factory that needs no inputs.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;

public final class SchedulingModule_IsBrandingAppFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isBrandingApp();
  }

  public static SchedulingModule_IsBrandingAppFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isBrandingApp() {
    return SchedulingModule.INSTANCE.isBrandingApp();
  }

  /**
   * Lazy holder: the single shared factory is built when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final SchedulingModule_IsBrandingAppFactory INSTANCE = new SchedulingModule_IsBrandingAppFactory();
  }
}
