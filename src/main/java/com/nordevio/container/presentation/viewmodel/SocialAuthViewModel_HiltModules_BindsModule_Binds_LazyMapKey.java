package com.nordevio.container.presentation.viewmodel;

/**
 * lazyClassKeyName must equal SocialAuthViewModel's fully qualified name, or the lookup misses.
 */
public final class SocialAuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Keeps a reference to the map key's class type. */
  static SocialAuthViewModel keepFieldType;

  /** Fully qualified name of the map key class. */
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.SocialAuthViewModel";
}
