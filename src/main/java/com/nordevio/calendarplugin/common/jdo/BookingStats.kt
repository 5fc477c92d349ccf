package com.nordevio.calendarplugin.common.jdo

/**
 * Bookings in the visible range: how many, and the income already earned (confirmed) and still to
 * come (projected). The payments stay null until an event adds to them.
 */
data class BookingStats(
    var appointmentCount: Int = 0,
    var confirmedPayment: Double? = null,
    var projectedPayment: Double? = null
)
