/*
 * Supplies the block-customer flag from SchedulingModule.INSTANCE, read again on each request and
 * boxed to Boolean in get().
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;

public final class SchedulingModule_IsBlockCustomerEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return isBlockCustomerEnabled();
  }

  public static SchedulingModule_IsBlockCustomerEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Returns a primitive boolean straight from the module, so unlike the object-returning factories
   * there is nothing to null-check.
   */
  public static boolean isBlockCustomerEnabled() {
    return SchedulingModule.INSTANCE.isBlockCustomerEnabled();
  }

  private static final class InstanceHolder {
    static final SchedulingModule_IsBlockCustomerEnabledFactory INSTANCE = new SchedulingModule_IsBlockCustomerEnabledFactory();
  }
}
