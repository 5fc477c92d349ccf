/*
 * Declares a Retrofit endpoint that fetches the full list of time zones and returns the raw
 * response.
 */
package com.nordevio.workinghours_module.data.api.service

import com.nordevio.workinghours_module.data.model.TimezoneResponseModel

import retrofit2.Response
import retrofit2.http.GET

interface TimezoneAPIService {

    /**
     * get the tz data
     *
     */
    @GET("/api/v1/timezones")
    suspend fun getTimeZone(): Response<List<TimezoneResponseModel>>

}
