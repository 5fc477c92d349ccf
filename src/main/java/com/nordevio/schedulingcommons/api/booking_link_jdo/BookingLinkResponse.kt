package com.nordevio.schedulingcommons.api.booking_link_jdo

/**
 * Reply of the booking link call for one event: response tells success, data holds the profile
 * whose link the appointment overview copies.
 */
data class BookingLinkResponse(
    val response: Boolean = false,
    val data: BookingLinkData? = null,
)

data class BookingLinkData(
    val bookingProfile: BookingProfile? = null,
)

data class BookingProfile(
    val link: String = "",
)
