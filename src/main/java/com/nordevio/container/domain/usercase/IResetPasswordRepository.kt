/*
 * Contract for a suspending password reset by email, returning the outcome wrapped in a Result.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.container.data.model.ResetPasswordResponse

interface IResetPasswordRepository {
    suspend fun resetPassword(email: String): Result<ResetPasswordResponse>
}
