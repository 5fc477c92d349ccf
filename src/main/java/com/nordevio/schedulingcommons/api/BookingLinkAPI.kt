/*
 * Declares a Retrofit suspend call that fetches a booking link for one session.
 */
package com.nordevio.schedulingcommons.api

import com.nordevio.schedulingcommons.api.booking_link_jdo.BookingLinkResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BookingLinkAPI {
    /**
     * Retrofit URL-encodes eventId before placing it in the path.
     */
    @GET("/api/v1/services/bookinglink/session/{eventId}")
    suspend fun fetchBookingUrl(@Path("eventId") eventId: String): Response<BookingLinkResponse>
}
