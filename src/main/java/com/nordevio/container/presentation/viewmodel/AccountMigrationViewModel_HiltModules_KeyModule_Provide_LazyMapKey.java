/*
 * Ties the key module's lazy class key to AccountMigrationViewModel by its fully qualified name.
 */
package com.nordevio.container.presentation.viewmodel;

public final class AccountMigrationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.AccountMigrationViewModel";

  /**
   * Unassigned, so it stays null; only its declared type matters.
   */
  static AccountMigrationViewModel keepFieldType;
}
