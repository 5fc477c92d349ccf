/*
 * Hands out the module's Yba URL string through one shared factory that holds no state. Each get()
 * reads the value from SchedulingSdkModule afresh and rejects null.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingSdkModule_ProvideYbaUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return provideYbaUrl();
  }

  public static SchedulingSdkModule_ProvideYbaUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provideYbaUrl() {
    return Preconditions.checkNotNullFromProvides(SchedulingSdkModule.INSTANCE.provideYbaUrl());
  }

  /**
   * The holder creates the single factory only when create() first touches it, and JVM class
   * initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final SchedulingSdkModule_ProvideYbaUrlFactory INSTANCE = new SchedulingSdkModule_ProvideYbaUrlFactory();
  }
}
