/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean. get() boxes the result of provide(),
 * which forwards to the module and so yields true, and create() returns one lazily built shared
 * instance.
 */
package com.nordevio.inappupdate.ui;

import dagger.internal.Factory;

@SuppressWarnings({
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class InAppUpdateViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InAppUpdateViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InAppUpdateViewmodel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InAppUpdateViewmodel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InAppUpdateViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InAppUpdateViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}
