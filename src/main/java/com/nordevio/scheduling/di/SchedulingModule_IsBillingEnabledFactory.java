/*
 * Supplies the billing-enabled flag from SchedulingModule.INSTANCE, boxed to Boolean so it fits
 * the Factory interface.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;

public final class SchedulingModule_IsBillingEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isBillingEnabled();
  }

  public static SchedulingModule_IsBillingEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No null check is needed because the module returns a primitive boolean, which cannot be null.
   */
  public static boolean isBillingEnabled() {
    return SchedulingModule.INSTANCE.isBillingEnabled();
  }

  private static final class InstanceHolder {
    static final SchedulingModule_IsBillingEnabledFactory INSTANCE = new SchedulingModule_IsBillingEnabledFactory();
  }
}
