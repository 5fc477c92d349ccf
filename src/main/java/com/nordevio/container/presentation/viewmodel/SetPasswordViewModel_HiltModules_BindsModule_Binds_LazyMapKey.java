package com.nordevio.container.presentation.viewmodel;

/**
 * lazyClassKeyName must equal SetPasswordViewModel's fully qualified name, or the key lookup
 * misses.
 */
public final class SetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Keeps a reference to the map key's class type. */
  static SetPasswordViewModel keepFieldType;

  /** Fully qualified name of the map key class. */
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.SetPasswordViewModel";
}
