/*
 * Wraps the repository's first-time set-password and change-password calls so that each returns a
 * Result, and any exception or null response becomes a failure.
 */
package com.nordevio.container.domain.usercase

import com.nordevio.container.data.model.ChangePasswordResponse
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.data.repositories.ISetPasswordRepository

import javax.inject.Inject

class PasswordUseCase @Inject constructor(
    private val passwordRepository: ISetPasswordRepository
) {
    /**
     * The !! turns a null repository response into a NullPointerException, which runCatching
     * returns as a failure.
     */
    suspend fun setFirstTimeNewPwd(userId: String, newPassword: String, accountId: String): Result<ResetPasswordResponse> = runCatching {
        passwordRepository.setPasswordForUser(
            userId = userId,
            accountId = accountId,
            newPassword = newPassword
        )!!
    }

    suspend fun changePassword(oldPassword: String, newPassword: String): Result<ChangePasswordResponse> = runCatching {
        passwordRepository.changePassword(
            oldPassword = oldPassword,
            newPassword = newPassword
        )!!
    }
}
