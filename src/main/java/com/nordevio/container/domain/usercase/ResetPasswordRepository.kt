/*
 * Sends a password-reset request for an email through ResetPasswordApi and returns the outcome as
 * a Result.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.container.data.api.ResetPasswordApi
import com.nordevio.container.data.model.ResetPasswordResponse
import javax.inject.Inject

class ResetPasswordRepository @Inject constructor(
    private val resetPasswordApi: ResetPasswordApi
) : IResetPasswordRepository {
    override suspend fun resetPassword(email: String): Result<ResetPasswordResponse> {
        return resetPasswordApi.runSuspendCatching {
            // Every call sends the same fixed client id string alongside the email.
            resetPassword(email, "YOUR_CLIENT_ID")
        }
    }
}
