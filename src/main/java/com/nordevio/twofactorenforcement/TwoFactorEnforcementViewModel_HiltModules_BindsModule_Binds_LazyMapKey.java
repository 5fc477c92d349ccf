/*
 * Keeps the class-name string that serves as BindsModule's lazy map key for the view model.
 */
package com.nordevio.twofactorenforcement;

public final class TwoFactorEnforcementViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.nordevio.twofactorenforcement.TwoFactorEnforcementViewModel";

  @SuppressWarnings("unused")
  static TwoFactorEnforcementViewModel keepFieldType;
}
