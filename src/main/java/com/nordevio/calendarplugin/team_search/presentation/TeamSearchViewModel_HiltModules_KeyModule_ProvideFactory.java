/*
 * Exposes KeyModule.provide to Dagger as a Factory of Boolean. get boxes the result of the static
 * provide, which delegates to the module, and create returns one shared instance held lazily by
 * InstanceHolder.
 */
package com.nordevio.calendarplugin.team_search.presentation;

import dagger.internal.Factory;

public final class TeamSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeamSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeamSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TeamSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeamSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
