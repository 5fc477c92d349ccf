/*
 * Supplies the contact base URL string from SchedulingModule.INSTANCE through a single shared
 * factory, since it needs no inputs.
 */
package com.nordevio.scheduling.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SchedulingModule_ContactBaseUrlFactory implements Factory<String> {
  @Override
  public String get() {
    return contactBaseUrl();
  }

  public static SchedulingModule_ContactBaseUrlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call reads the value from the module again; a null string is rejected with a
   * NullPointerException.
   */
  public static String contactBaseUrl() {
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.contactBaseUrl());
  }

  private static final class InstanceHolder {
    static final SchedulingModule_ContactBaseUrlFactory INSTANCE = new SchedulingModule_ContactBaseUrlFactory();
  }
}
