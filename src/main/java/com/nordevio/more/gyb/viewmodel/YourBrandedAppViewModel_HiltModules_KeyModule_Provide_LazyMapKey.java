/*
 * Holds the class-name string used as the KeyModule map key; keepFieldType keeps the view model
 * type referenced.
 */
package com.nordevio.more.gyb.viewmodel;

public final class YourBrandedAppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.more.gyb.viewmodel.YourBrandedAppViewModel";

  static YourBrandedAppViewModel keepFieldType;
}
