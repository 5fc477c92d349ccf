/*
 * Supplies the Boolean key-set entry by delegating to KeyModule.provide(), which always returns
 * true.
 */
package com.nordevio.share.bookingpage.impl.presentation;

import dagger.internal.Factory;

public final class ShareBookingPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Stateless, so a single shared instance, created by the holder class on first access, serves
   * all callers.
   */
  public static ShareBookingPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShareBookingPageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ShareBookingPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShareBookingPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
