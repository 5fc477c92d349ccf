/*
 * A sealed set of login actions, so a when over them can be exhaustive. Two carry no data, and the
 * rest carry a string resource id, an email, an optional message or a Throwable.
 */
package com.nordevio.container.presentation.actions

sealed interface LoginOtpAction {
    data object ShowNoNetworkMessage : LoginOtpAction
    data object ShowRequestFailedMessage : LoginOtpAction
    data class ShowErrorDialog(val errorStringRes: Int) : LoginOtpAction
    data class ShowResentConfirmation(val email: String) : LoginOtpAction
    data class ShowIntercomFailure(val message: String?) : LoginOtpAction
    data class ShowNewLoginRequiredDialog(val error: Throwable) : LoginOtpAction
}
