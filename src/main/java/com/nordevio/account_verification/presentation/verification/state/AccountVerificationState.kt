/*
 * Immutable snapshot of the verification screen, starting with a timer of 30, an empty code and
 * input marked valid.
 */
package com.nordevio.account_verification.presentation.verification.state

import com.nordevio.account_verification.ui.R

data class AccountVerificationState(
    val timer: Int = 30,
    val otp: String = "",
    val emailId: String = "",
    val isLoading: Boolean = false,
    val isValidInput: Boolean = true,
    val isPrimaryButtonActive: Boolean = false,
    val isSecondaryButtonActive: Boolean = false,
    val isGracePeriodActive: Boolean = false,
    val errorMsg: Int = R.string.account_verification_invalid_code
) {
    /**
     * Derived in the constructor, so each copy() that changes isGracePeriodActive also swaps the
     * label between skip-for-now (true) and logout (false).
     */
    val optionalButtonTextRes: Int = if (isGracePeriodActive) {
        R.string.account_verification_skip_for_now
    } else {
        R.string.account_verification_logout
    }
}
