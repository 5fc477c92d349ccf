/*
 * Declares the single method through which Dagger injects dependencies into an
 * AccountVerificationReminderFragment.
 */
package com.nordevio.account_verification.presentation.reminder.fragment;

public interface AccountVerificationReminderFragment_GeneratedInjector {
  void injectAccountVerificationReminderFragment(
      AccountVerificationReminderFragment accountVerificationReminderFragment);
}
