/*
 * Declares the Retrofit POST calls for OTP verification of an account: send, resend and verify.
 * Each places the account id into the path, posts the same AccountVerificationRequest body and
 * suspends until the reply is parsed into AccountVerificationResponse. As suspend functions
 * returning the body type, non-2xx replies surface as thrown exceptions.
 */
package com.nordevio.account_verification.api

import com.nordevio.account_verification.model.AccountVerificationRequest
import com.nordevio.account_verification.model.AccountVerificationResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface OtpServiceApi {
    /**
     * The path is relative, so it resolves against the Retrofit base URL.
     */
    @POST("api/v3/resources/accounts/{accountId}/verification/resend")
    suspend fun resendOtp(
        @Path("accountId") accountId: String,
        @Body requestBody: AccountVerificationRequest
    ): AccountVerificationResponse

    @POST("api/v3/resources/accounts/{accountId}/verification/verify")
    suspend fun verifyOtp(
        @Path("accountId") accountId: String,
        @Body requestBody: AccountVerificationRequest
    ): AccountVerificationResponse

    @POST("api/v3/resources/accounts/{accountId}/verification/send")
    suspend fun sendOtp(
        @Path("accountId") accountId: String,
        @Body requestBody: AccountVerificationRequest
    ): AccountVerificationResponse
}
