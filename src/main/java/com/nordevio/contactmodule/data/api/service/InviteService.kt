/*
 * Declares the Retrofit endpoints for inviting, adding and creating staff members, resending or
 * cancelling pending invites, reading access policy and the account owner, and changing or
 * removing a member's login. Each method is a suspend call that returns the parsed body directly,
 * so a non-2xx status reaches the caller as an exception, not a return value. The methods share no
 * state. The three account-scoped POSTs default to the stored account id.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.domain.model.contact.DeletedContact
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffRequest
import com.nordevio.contactmodule.domain.model.staff.create_staff.CreateStaffResponse
import com.nordevio.contactmodule.domain.model.staff.delete_staff_response.DeleteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.CancelInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffRequest
import com.nordevio.contactmodule.domain.model.staff.invite.InviteStaffResponse
import com.nordevio.contactmodule.domain.model.staff.invite.ResendInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.RoleAndInviteResponse
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionRequest
import com.nordevio.contactmodule.domain.model.staff.invite.UpdatePermissionResponse
import com.nordevio.contactmodule.domain.model.staff.owner.AccountOwnerResponse
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface InviteService {
    /**
     * Kotlin evaluates this default on every call, so a newly stored account id is picked up. When
     * none is stored, the path segment is an empty string.
     */
    @POST("/api/v2/account/{accountId}/add/member")
    suspend fun inviteStaff(
        @Path("accountId") accountId: String = ContactAppPreferences.accountId ?: "",
        @Body inviteStaffRequestList: List<InviteStaffRequest>,
    ): InviteStaffResponse

    /**
     * This hits the same endpoint as inviteStaff. The extra fetchedUserId query is left out of the
     * URL when null, so with defaults both requests are identical.
     */
    @POST("/api/v2/account/{accountId}/add/member")
    suspend fun adminInviteStaff(
        @Path("accountId") accountId: String = ContactAppPreferences.accountId ?: "",
        @Query("fetchedUserId") fetchedUserId: String? = null,
        @Body inviteStaffRequestList: List<InviteStaffRequest>,
    ): InviteStaffResponse

    @Headers("content-type: application/json;charset=utf-8")
    @POST("/api/v2/invite/{userId}/resend")
    suspend fun resendInvite(
        @Path("userId") userId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): ResendInviteResponse

    @DELETE("/api/v2/invite/{userId}/cancel")
    suspend fun cancelInvite(
        @Path("userId") userId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): CancelInviteResponse

    @GET("/api/v1/user/{userId}/account/accesspolicy")
    suspend fun fetchRoleAndInviteById(
        @Path("userId") userId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): RoleAndInviteResponse

    /**
     * Unlike the account-scoped POSTs, accountId has no default here and must be supplied by the
     * caller.
     */
    @GET("/api/v1/account/{accountId}/owner")
    suspend fun fetchAccountOwner(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): AccountOwnerResponse

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root used by the slash-prefixed endpoints.
     */
    @PUT("api/v1/user/{userId}/login")
    suspend fun updatePermission(
        @Path("userId") userId: String,
        @Body updatePermissionRequest: UpdatePermissionRequest,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): UpdatePermissionResponse

    @POST("api/v2/account/{accountId}/user/create")
    suspend fun createStaff(
        @Path("accountId") accountId: String = ContactAppPreferences.accountId ?: "",
        @Body createStaffRequest: CreateStaffRequest,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): CreateStaffResponse

    /**
     * userId and initiatorID travel as query parameters, and the DeletedContact body goes in a PUT
     * on the shared user path. A null initiatorID is omitted.
     */
    @PUT("api/v1/user")
    suspend fun deleteStaffContact(
        @Query("userId") userId: String,
        @Query("initiatorID") initiatorID: String? = null,
        @Body deletedContact: DeletedContact,
        @Query("fetchedUserId") fetchedUserId: String? = null,
    ): DeleteStaffResponse
}
