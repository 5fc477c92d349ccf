/*
 * Declares the method Dagger uses to inject dependencies into AccountVerificationFragment.
 */
package com.nordevio.account_verification.presentation.verification.fragment;

public interface AccountVerificationFragment_GeneratedInjector {
  void injectAccountVerificationFragment(AccountVerificationFragment accountVerificationFragment);
}
