/*
 * Holds the view model's fully qualified class name as the BindsModule map key string, plus a
 * static field typed with that class.
 */
package com.nordevio.container.presentation.ui.accountSelection;

public final class AccountSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.container.presentation.ui.accountSelection.AccountSelectionViewModel";

  static AccountSelectionViewModel keepFieldType;
}
