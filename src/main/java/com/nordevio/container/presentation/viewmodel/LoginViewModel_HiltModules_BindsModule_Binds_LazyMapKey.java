/*
 * Records LoginViewModel's class name as the string form of BindsModule's lazy class key.
 */
package com.nordevio.container.presentation.viewmodel;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.LoginViewModel";
}
