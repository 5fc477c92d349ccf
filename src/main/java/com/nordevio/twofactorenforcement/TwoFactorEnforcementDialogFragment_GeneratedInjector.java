/*
 * Declares the hook through which Hilt injects a TwoFactorEnforcementDialogFragment's
 * dependencies.
 */
package com.nordevio.twofactorenforcement;

public interface TwoFactorEnforcementDialogFragment_GeneratedInjector {
  void injectTwoFactorEnforcementDialogFragment(
      TwoFactorEnforcementDialogFragment twoFactorEnforcementDialogFragment);
}
