/*
 * Holds the same fully qualified class name string as the key for the key-set entry.
 */
package com.nordevio.globalactionmodal.viewmodel;

public final class GlobalActionModalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.globalactionmodal.viewmodel.GlobalActionModalViewModel";

  static GlobalActionModalViewModel keepFieldType;
}
