/*
 * Declares the Retrofit calls for an account's activation, deletion, support task and
 * one-time-code flow, each addressed by accountId in the path. Each call also takes an optional
 * fetchedUserId query value, which Retrofit leaves out of the URL when it is null. The calls that
 * return nothing or a parsed model throw on a non-2xx reply. validateOtp instead returns the raw
 * Response, so the caller reads the status itself.
 */
package com.nordevio.contactmodule.data.api.service

import com.nordevio.contactmodule.data.api.model.AccountMetricsResponse
import com.nordevio.contactmodule.data.api.model.AccountRoleAndStatusResponse
import com.nordevio.contactmodule.data.api.model.DeleteAccountRequest
import com.nordevio.contactmodule.data.api.model.ValidateOtpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DeleteAccountService {
    /**
     * No return type, so success means only that the server replied with a 2xx status.
     */
    @PUT("/api/v1/account/{accountId}/activate")
    suspend fun activateAccount(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    )

    @POST("/api/v1/account/{accountId}/inactive/customer/support")
    suspend fun createSupportTask(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    )

    @HTTP(method = "DELETE", path = "/api/v1/account/{accountId}",hasBody = true)
    suspend fun deleteAccount(
        @Path("accountId") accountId: String,
        @Body request: DeleteAccountRequest,
        @Query("fetchedUserId") fetchedUserId: String? = null
    )

    @POST("/api/v1/account/{accountId}/inactive/otp/generate")
    suspend fun generateOtp(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    )

    @GET("/api/v1/admin/metrics/account/{accountId}")
    suspend fun getAccountMetrics(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): AccountMetricsResponse

    @GET("/api/v1/account/{accountId}")
    suspend fun getRoleAndStatus(
        @Path("accountId") accountId: String,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): AccountRoleAndStatusResponse

    /**
     * Wrapping the reply in Response<Unit> means a rejected code comes back as a status to check
     * rather than as a thrown HttpException.
     */
    @POST("/api/v1/account/{accountId}/inactive/otp/validate")
    suspend fun validateOtp(
        @Path("accountId") accountId: String,
        @Body request: ValidateOtpRequest,
        @Query("fetchedUserId") fetchedUserId: String? = null
    ): Response<Unit>
}
