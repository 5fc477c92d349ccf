/*
 * Implements the password operations over SetPasswordApi, adding the session's fetched user id to
 * the set-password and change-password calls. Each method returns the reply's body, which may be
 * null. For changePassword, a 400 reply is parsed from its error body so callers still get a
 * ChangePasswordResponse.
 */
package com.nordevio.container.data.repositories

import com.nordevio.android.session.SessionManager
import com.nordevio.container.data.api.SetPasswordApi
import com.nordevio.container.data.model.ChangePasswordRequest
import com.nordevio.container.data.model.ChangePasswordResponse
import com.nordevio.container.data.model.NewPassword
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.data.model.RoleAndInviteResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class SetPasswordRepository @Inject constructor(
    private val setPasswordService: SetPasswordApi,
    private val sessionManager: SessionManager
) : ISetPasswordRepository {
    private val TAG: String = "FirstTimeLogInRepository"

    /**
     * An absent fetched user id becomes an empty string, so the API always receives a non-null
     * value.
     */
    private fun getFetchedUserId(): String = sessionManager.fetchedUserId().orEmpty()

    override suspend fun setPasswordForUser(userId: String, newPassword: String, accountId: String): ResetPasswordResponse? {
        val newPWd = NewPassword(newPassword)
        val fetchedUserId = getFetchedUserId()
        val resetPwdResponse = setPasswordService.setFirstTimeNewPwd(accountId, userId, newPWd, fetchedUserId)
        return resetPwdResponse.body()
    }

    override suspend fun fetchRoleAndInviteById(
        userId: String,
        fetchedUserId: String?
    ): RoleAndInviteResponse? {
        // Here the fetched user id comes from the caller rather than the session, and a null reply
        // yields null.
        return setPasswordService.fetchRoleAndInviteById(userId,fetchedUserId)?.body()
    }

    override suspend fun changePassword(
        oldPassword: String,
        newPassword: String
    ): ChangePasswordResponse? {
        val changePasswordRequest = ChangePasswordRequest(oldPassword, newPassword)
        val fetchedUserId = getFetchedUserId()
        val resetPwdResponse = setPasswordService.changePassword(changePasswordRequest, fetchedUserId)

        // Handle 400 Bad Request by parsing the error body
        if (resetPwdResponse.code() == 400){
            // For a 400 reply, the error JSON is deserialized with Gson into the normal response
            // type. Any other code falls through to body().
            val gson = Gson()
            val type = object : TypeToken<ChangePasswordResponse>() {}.type
            val errorResponse = gson.fromJson<ChangePasswordResponse>(resetPwdResponse.errorBody()!!.charStream(), type)
            return errorResponse
        }

        return resetPwdResponse.body()
    }

}
