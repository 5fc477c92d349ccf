/*
 * Declares suspend operations to set a user's password, look up a user's role and invite, and
 * change the password. Each returns a nullable response, so callers must handle a missing reply.
 */
package com.nordevio.container.data.repositories

import com.nordevio.container.data.model.ChangePasswordResponse
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.data.model.RoleAndInviteResponse

interface ISetPasswordRepository {

    suspend fun setPasswordForUser(
        userId: String,
        newPassword: String,
        accountId: String
    ): ResetPasswordResponse?

    suspend fun fetchRoleAndInviteById(
        userId: String,
        fetchedUserId: String? = null
    ): RoleAndInviteResponse?

    suspend fun changePassword(
        oldPassword: String,
        newPassword: String
    ): ChangePasswordResponse?
}
