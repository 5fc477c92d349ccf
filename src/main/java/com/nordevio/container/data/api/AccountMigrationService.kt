/*
 * Retrofit call that POSTs a JSON migration request to a host-root path and returns the parsed
 * body. A non-2xx reply makes the suspend call throw.
 */
package com.nordevio.container.data.api

import com.nordevio.container.data.model.AccountMigrationApiResponse
import com.nordevio.container.data.model.AccountMigrationRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AccountMigrationService {
    @POST("/api/v1/legacy/migrate/account")
    @Headers("Content-Type: application/json")
    suspend fun getMigrationStatus(@Body params: AccountMigrationRequest): AccountMigrationApiResponse
}
