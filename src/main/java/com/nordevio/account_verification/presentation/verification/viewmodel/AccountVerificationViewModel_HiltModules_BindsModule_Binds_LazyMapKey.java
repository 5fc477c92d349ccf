package com.nordevio.account_verification.presentation.verification.viewmodel;

public final class AccountVerificationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so the lazy class key can be resolved by name.
  static AccountVerificationViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, because the lazy key is matched by it.
   */
  public static String lazyClassKeyName = "com.nordevio.account_verification.presentation.verification.viewmodel.AccountVerificationViewModel";
}
