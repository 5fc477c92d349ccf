/*
 * Turns a login failure into user-facing text read through the injected localized context. Known
 * LoginError subtypes map to fixed strings, and any other throwable falls back to the generic
 * login error message.
 */
package com.nordevio.container.presentation.helper

import android.content.Context
import com.nordevio.android.session.domain.LoginError
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.container.R
import javax.inject.Inject

internal class LoginErrorMapper @Inject constructor(
    @LokaliseContext private val context: Context,
) {
    /**
     * MFARequired has no branch here and gets the generic text, unlike in toMessageRes.
     */
    fun getErrorMessage(error: Throwable): String =
        when (error) {
            is LoginError.InvalidCredentials -> context.getString(R.string.container_invalid_login_credentials_message)
            is LoginError.PermissionDenied -> context.getString(R.string.container_permission_denied_message)
            is LoginError.MissingInfo -> context.getString(R.string.container_error_occurred_while_login_support_message)
            is LoginError.InvitationCancelled -> context.getString(R.string.container_error_invitation_canceled_message)
            is LoginError.InvitationMissing -> context.getString(R.string.container_error_in_invitation_status_message)
            is LoginError.MFAFailed -> {
                // MFAFailed prefers the error's own message; a null message gives the same generic
                // text as the else branch.
                error.message ?: context.getString(R.string.container_error_occurred_while_login_message)
            }
            else -> context.getString(R.string.container_error_occurred_while_login_message)
        }
}
