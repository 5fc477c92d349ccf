/*
 * Holds the class-name string used as KeyModule's lazy map key for the same view model.
 */
package com.nordevio.twofactorenforcement;

public final class TwoFactorEnforcementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.twofactorenforcement.TwoFactorEnforcementViewModel";

  @SuppressWarnings("unused")
  static TwoFactorEnforcementViewModel keepFieldType;
}
