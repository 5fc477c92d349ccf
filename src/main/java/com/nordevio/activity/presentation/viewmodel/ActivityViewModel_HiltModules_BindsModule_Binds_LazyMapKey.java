/*
 * Holds the key name string for BindsModule's lazy class key, with a field that keeps
 * ActivityViewModel's type referenced.
 */
package com.nordevio.activity.presentation.viewmodel;

public final class ActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ActivityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.activity.presentation.viewmodel.ActivityViewModel";
}
