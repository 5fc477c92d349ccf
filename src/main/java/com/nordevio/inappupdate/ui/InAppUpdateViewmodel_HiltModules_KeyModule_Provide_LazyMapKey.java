package com.nordevio.inappupdate.ui;

/**
 * Do not modify this class.
 * A Dummy class that is used to allow generating MapKey annotations by the LazyClassKeyProcessor.
 */
public final class InAppUpdateViewmodel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InAppUpdateViewmodel keepFieldType;

  /**
   * Must equal InAppUpdateViewmodel's fully qualified name, since it serves as the map key.
   */
  public static String lazyClassKeyName = "com.nordevio.inappupdate.ui.InAppUpdateViewmodel";
}
