/*
 * Retrofit calls that change a password, set an account user's first-time password and read a
 * user's access policy. Each one returns Response, so callers check the HTTP status instead of
 * catching exceptions. Every call takes an optional fetchedUserId query.
 */
package com.nordevio.container.data.api

import com.nordevio.container.data.model.ChangePasswordRequest
import com.nordevio.container.data.model.ChangePasswordResponse
import com.nordevio.container.data.model.NewPassword
import com.nordevio.container.data.model.ResetPasswordResponse
import com.nordevio.container.data.model.RoleAndInviteResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SetPasswordApi {

    @PUT("/api/v1/user/pwd/update")
    suspend fun changePassword(@Body changePasswordRequest:ChangePasswordRequest,
                               @Query("fetchedUserId") fetchedUserId: String? = null): Response<ChangePasswordResponse>

    /**
     * The v2 path nests the user under an account, so both ids must be supplied.
     */
    @PUT("/api/v2/account/{accountId}/user/{userId}/pwd/update")
    suspend fun setFirstTimeNewPwd(
        @Path("accountId") accountId: String,
        @Path("userId") userId: String,
        @Body newPassword: NewPassword,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): Response<ResetPasswordResponse>

    @GET("/api/v1/user/{userId}/account/accesspolicy")
    suspend fun fetchRoleAndInviteById(
        @Path(value = "userId") userId:String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): Response<RoleAndInviteResponse>
}
