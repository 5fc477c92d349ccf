/*
 * POSTs a reset request with no body, sending email and brand id as query parameters. The relative
 * path resolves against the base URL.
 */
package com.nordevio.container.data.api

import com.nordevio.container.data.model.ResetPasswordResponse

import retrofit2.http.POST
import retrofit2.http.Query

interface ResetPasswordApi {
    @POST("reset")
    suspend fun resetPassword(@Query("email") email: String,
                              @Query("brandId") brandId: String): ResetPasswordResponse

}
