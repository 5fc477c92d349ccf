/*
 * Hands the isInviteAssetEnabled flag to Dagger as an input-free Boolean factory that asks
 * SchedulingModule.INSTANCE again on each call.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;

public final class SchedulingModule_IsInviteAssetEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed to Boolean here, while the static method stays primitive
    // for direct callers.
    return isInviteAssetEnabled();
  }

  public static SchedulingModule_IsInviteAssetEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean isInviteAssetEnabled() {
    return SchedulingModule.INSTANCE.isInviteAssetEnabled();
  }

  private static final class InstanceHolder {
    static final SchedulingModule_IsInviteAssetEnabledFactory INSTANCE = new SchedulingModule_IsInviteAssetEnabledFactory();
  }
}
