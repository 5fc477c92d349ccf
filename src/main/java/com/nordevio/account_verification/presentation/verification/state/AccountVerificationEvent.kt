/*
 * Inputs the verification screen can send: an edited code, or a press on either of its two
 * buttons.
 */
package com.nordevio.account_verification.presentation.verification.state

sealed interface AccountVerificationEvent {
    data class OtpChanged(val otp: String) : AccountVerificationEvent
    object PrimaryButtonClicked : AccountVerificationEvent
    object SecondaryButtonClicked : AccountVerificationEvent


}
