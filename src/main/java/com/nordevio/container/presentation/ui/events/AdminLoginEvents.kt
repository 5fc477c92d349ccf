/*
 * Models each user action or state change on the admin login screen as one sealed event type, so a
 * handler's when can cover every case exhaustively.
 */
package com.nordevio.container.presentation.ui.events

import com.nordevio.container.presentation.ui.state.LoginType

internal sealed class AdminLoginEvents {
    internal data class SearchTextChanged(val query: String) : AdminLoginEvents()
    internal data class LoginTypeChanged(val loginType: LoginType) : AdminLoginEvents()
    /**
     * The pair's Boolean says whether the toast shows, and its String gives the text.
     */
    internal data class ToastVisibilityChanged(val toastPair: Pair<Boolean, String>) :
        AdminLoginEvents()

    /**
     * A data object gives stable equality and toString to events with no payload.
     */
    internal data object ClearClicked : AdminLoginEvents()
    internal data class ErrorStateChanged(val shouldShowError: Boolean) : AdminLoginEvents()
    internal data class LoaderStateChanged(val shouldShowLoader: Boolean) : AdminLoginEvents()
    internal data object LaunchClicked : AdminLoginEvents()
}
