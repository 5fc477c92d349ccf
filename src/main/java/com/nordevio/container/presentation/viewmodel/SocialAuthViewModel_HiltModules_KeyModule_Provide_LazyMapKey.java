package com.nordevio.container.presentation.viewmodel;

/**
 * lazyClassKeyName must stay equal to SocialAuthViewModel's fully qualified class name.
 */
public final class SocialAuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /** Keeps a reference to the map key's class type. */
  static SocialAuthViewModel keepFieldType;

  /** Fully qualified name of the map key class. */
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.SocialAuthViewModel";
}
