package com.nordevio.container.presentation.viewmodel;

/**
 * lazyClassKeyName must equal SubscriptionRetryModalViewModel's fully qualified name, or the
 * lookup misses.
 */
public final class SubscriptionRetryModalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /** Keeps a reference to the map key's class type. */
  static SubscriptionRetryModalViewModel keepFieldType;

  /** Fully qualified name of the map key class. */
  public static String lazyClassKeyName = "com.nordevio.container.presentation.viewmodel.SubscriptionRetryModalViewModel";
}
