/*
 * Maps a LoginError to a string resource id, so callers resolve the text themselves. Unlike
 * getErrorMessage it handles MFARequired, has no MFAFailed branch, and sends every other error to
 * the generic message. JvmName fixes the Java class name.
 */
@file:JvmName("LoginErrorMapperKt")

package com.nordevio.container.presentation.helper

import com.nordevio.android.session.domain.LoginError
import com.nordevio.container.R

internal fun LoginError.toMessageRes(): Int =
    when (this) {
        is LoginError.InvalidCredentials -> R.string.container_invalid_login_credentials_message
        is LoginError.PermissionDenied -> R.string.container_permission_denied_message
        is LoginError.MFARequired -> R.string.container_error_login_mfa_message
        is LoginError.MissingInfo -> R.string.container_error_occurred_while_login_support_message
        is LoginError.InvitationCancelled -> R.string.container_error_invitation_canceled_message
        is LoginError.InvitationMissing -> R.string.container_error_in_invitation_status_message
        else -> R.string.container_error_occurred_while_login_message
    }
