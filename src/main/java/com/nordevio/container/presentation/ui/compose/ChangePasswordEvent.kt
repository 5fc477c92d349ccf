/*
 * Change-password events, sealed so that a `when` over them can be exhaustive; three events carry
 * field text as a String and three carry a Boolean flag.
 */
package com.nordevio.container.presentation.ui.compose

sealed class ChangePasswordEvent {

    data class CurrentPassword(val value: String) : ChangePasswordEvent()
    data class NewPassword(val value: String) : ChangePasswordEvent()
    data class ConfirmNewPassword(val value: String) : ChangePasswordEvent()
    data class AllFieldsValid(val isValid: Boolean) : ChangePasswordEvent()
    data class CurrentPasswordAPIValidationFailed(val value: Boolean): ChangePasswordEvent()
    data class ShowProgressBar(val value: Boolean): ChangePasswordEvent()
}
