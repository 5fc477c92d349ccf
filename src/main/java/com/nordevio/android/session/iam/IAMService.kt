/*
 * Retrofit endpoints for fetching a user's access policy and an account owner's policy.
 */
package com.nordevio.android.session.iam

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IAMService {

    /**
     * A null fetchedUserId leaves the query parameter out of the URL.
     */
    @GET("user/{userID}/account/accesspolicy")
    suspend fun getIAMRole(
        @Path("userID") userID: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): Response<UserAccessPolicyResponse>

    /**
     * A Response is returned rather than thrown on non-2xx, so callers must check isSuccessful.
     */
    @GET("account/{accountId}/owner")
    suspend fun getOwnerInfo(
        @Path("accountId") accountId: String
    ): Response<UserAccessPolicyResponse>
}
