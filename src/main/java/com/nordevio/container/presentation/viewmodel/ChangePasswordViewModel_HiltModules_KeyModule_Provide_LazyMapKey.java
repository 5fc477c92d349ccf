/*
 * Ties the key module's lazy class key to ChangePasswordViewModel by its fully qualified name.
 */
package com.nordevio.container.presentation.viewmodel;

public final class ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.ChangePasswordViewModel";

  /**
   * Unassigned, so it stays null; only its declared type matters.
   */
  static ChangePasswordViewModel keepFieldType;
}
