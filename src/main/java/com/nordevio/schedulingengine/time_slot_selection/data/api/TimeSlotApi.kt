/*
 * Declares the Retrofit call that posts a time-slot request and returns the raw HTTP response with
 * the slot result.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.api

import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface TimeSlotApi {

    /**
     * Placeholders are filled from the parameters in order; the Kotlin names accountId and
     * providerId supply merchantId and referrerId.
     */
    @POST("/api/v1/slots/calendar/range/brands/{brandId}/merchants/{merchantId}/referrers/{referrerId}")
    suspend fun getTimeSlot(
        @Path("brandId") brandId: String, @Path("merchantId") accountId: String,
        @Path("referrerId") providerId: String,
        @Body request: com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
    ): Response<TimeSlotResponse>

}
