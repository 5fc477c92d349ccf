/*
 * Holds the class name string used as the lazy map key for the KeyModule provide() entry.
 */
package com.nordevio.integration_module.presentation.list;

public final class IntegrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IntegrationViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.integration_module.presentation.list.IntegrationViewModel";

}
