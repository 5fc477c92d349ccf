/*
 * Records the class name used as the lazy map key for BindsModule's entry, while the typed field
 * keeps TeamSearchViewModel referenced.
 */
package com.nordevio.calendarplugin.team_search.presentation;

public final class TeamSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.calendarplugin.team_search.presentation.TeamSearchViewModel";

  static TeamSearchViewModel keepFieldType;
}
