/*
 * One-off effects for the screen: a typed snack bar from a string resource, navigating up with a
 * message, or logging out.
 */
package com.nordevio.account_verification.presentation.verification.state

sealed class UiEvent {
    data class ShowSnackBar(
        val messageRes: Int,
        val args: String = "",
        val type: SnackBarType,
    ) : UiEvent()

    class NavigateUp(val messageRes: Int) : UiEvent()
    object RequestLogout : UiEvent()
}
