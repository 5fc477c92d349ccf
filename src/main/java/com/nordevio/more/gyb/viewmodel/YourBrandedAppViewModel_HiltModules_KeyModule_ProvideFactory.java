/*
 * Singleton Factory for the KeyModule map value. It delegates to KeyModule.provide, so it always
 * yields true, and get() boxes that boolean into a Boolean.
 */
package com.nordevio.more.gyb.viewmodel;

import dagger.internal.Factory;

public final class YourBrandedAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YourBrandedAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YourBrandedAppViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created when this nested class is first used, on the first create()
   * call, and JVM class-initialization rules make that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final YourBrandedAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YourBrandedAppViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
