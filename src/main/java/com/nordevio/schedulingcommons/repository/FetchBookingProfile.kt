/*
 * Holds an event id and, when invoked with a BookingLinkAPI, returns the Retrofit response of
 * fetchBookingUrl for that id.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.booking_link_jdo.BookingLinkResponse
import retrofit2.Response

class FetchBookingProfile(private val eventId: String) {
    suspend operator fun invoke(api: BookingLinkAPI): Response<BookingLinkResponse> = api.fetchBookingUrl(eventId)
}
