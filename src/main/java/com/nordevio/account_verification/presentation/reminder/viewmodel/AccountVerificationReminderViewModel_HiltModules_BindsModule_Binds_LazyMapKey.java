package com.nordevio.account_verification.presentation.reminder.viewmodel;

public final class AccountVerificationReminderViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced so the lazy class key can be resolved by name.
  static AccountVerificationReminderViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name, because the lazy key is matched by this
   * string.
   */
  public static String lazyClassKeyName = "com.nordevio.account_verification.presentation.reminder.viewmodel.AccountVerificationReminderViewModel";
}
