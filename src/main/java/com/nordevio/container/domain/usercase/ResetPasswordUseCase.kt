/*
 * Asks the API to start a password reset for an email and returns any thrown exception as a failed
 * Result.
 */
package com.nordevio.container.domain.usercase

import android.util.Log
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.container.data.api.ResetPasswordApi

class ResetPasswordUseCase(private val resetPasswordApi: ResetPasswordApi) {
    private val TAG: String = javaClass.name
    suspend fun invoke(email: String): Result<Unit> {
        return runCatching {
            Log.d(TAG, "Trying to reset password")
            // Surrounding whitespace is trimmed from the email. An unset brand is sent as an empty
            // string.
            resetPasswordApi.resetPassword(email.trim(), SessionAppPreferences.brand.orEmpty())
        }
    }
}
