/*
 * Models the OTP screen: a loading flag plus at most one error.
 */
package com.nordevio.contactmodule.presentation.ui.account_management.delete.otp

internal data class DeleteAccountOtpState(
    val isLoading: Boolean = false,
    val error: Error? = null,
) {

    sealed interface Error {
        data object Generate : Error
        /**
         * Carries the failure's message, which may be null.
         */
        data class Validate(val message: String?) : Error
    }
}
