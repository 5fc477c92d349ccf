/*
 * Hands out the AppMode chosen by ContainerAppModule.INSTANCE; get and the static appMode return
 * the same module value after a non-null check.
 */
package com.nordevio.container.di;

import com.nordevio.androidcommons.enums.AppMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContainerAppModule_AppModeFactory implements Factory<AppMode> {
  @Override
  public AppMode get() {
    return appMode();
  }

  public static ContainerAppModule_AppModeFactory create() {
    // Class initialization of InstanceHolder creates the single factory on first use without
    // explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static AppMode appMode() {
    return Preconditions.checkNotNullFromProvides(ContainerAppModule.INSTANCE.appMode());
  }

  private static final class InstanceHolder {
    static final ContainerAppModule_AppModeFactory INSTANCE = new ContainerAppModule_AppModeFactory();
  }
}
