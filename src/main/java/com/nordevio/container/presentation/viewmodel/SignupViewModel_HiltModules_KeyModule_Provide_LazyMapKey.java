package com.nordevio.container.presentation.viewmodel;

/**
 * lazyClassKeyName must stay equal to SignupViewModel's fully qualified class name.
 */
public final class SignupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Keeps a reference to the map key's class type. */
  static SignupViewModel keepFieldType;

  /** Fully qualified name of the map key class. */
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.SignupViewModel";
}
