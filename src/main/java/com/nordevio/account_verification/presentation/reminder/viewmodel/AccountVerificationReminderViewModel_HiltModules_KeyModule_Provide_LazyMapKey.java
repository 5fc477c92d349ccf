package com.nordevio.account_verification.presentation.reminder.viewmodel;

public final class AccountVerificationReminderViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the view model type referenced so the lazy class key can be resolved by name.
  static AccountVerificationReminderViewModel keepFieldType;

  /**
   * Keep this identical to the view model's fully qualified name, or the key will not match.
   */
  public static String lazyClassKeyName = "com.nordevio.account_verification.presentation.reminder.viewmodel.AccountVerificationReminderViewModel";
}
