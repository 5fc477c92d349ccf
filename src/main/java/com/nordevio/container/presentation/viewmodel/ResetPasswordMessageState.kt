/*
 * Three outcomes for the reset-password message: hidden, an error with a string resource, or
 * success.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.annotation.StringRes

sealed class ResetPasswordMessageState {

    object Hide : ResetPasswordMessageState()

    class Error(@StringRes val errorMessageRes: Int) : ResetPasswordMessageState()

    object Success : ResetPasswordMessageState()
}
