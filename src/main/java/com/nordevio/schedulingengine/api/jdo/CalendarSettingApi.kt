/*
 * Retrofit suspend endpoints that read and write calendar settings; both return the raw Response,
 * so callers must check the HTTP status and body themselves.
 */
package com.nordevio.schedulingengine.api.jdo

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CalendarSettingApi {
    @GET("/api/v1/services/calendar/new")
    suspend fun fetchCalendarSettingDetails(
        @Query("merchant") merchant: String?, @Query("brand") brand: String?,
        @Query("providerId") providerId: String?
    ): Response<CalendarSettingResponse>

    /**
     * accountID and providerId fill the path; isAccount is sent as a query flag, true unless
     * overridden.
     */
    @PUT("/api/v1/services/calendar/new/{accountID}/{providerId}")
    suspend fun updateCalendarSettingDetails(
        @Path("accountID") accountID: String?,
        @Path("providerId") providerId: String,
        @Query("isAccount") isAccount: Boolean = true,
        @Body calendar: CalendarResponse
    ): Response<CalendarPreferenceResponse>
}
