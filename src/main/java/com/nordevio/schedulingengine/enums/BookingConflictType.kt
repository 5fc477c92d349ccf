package com.nordevio.schedulingengine.enums

/**
 * OFF_HOURS and DOUBLE_BOOKING match ByPassBookingType names but are separate types.
 */
enum class BookingConflictType {
    RECURRING, // booked recurrence
    RECURRING_CHILD, // booked event from a recurrence
    SEAT_LIMIT_EXCEEDED, // booking seats exceeded for the parent appointment
    OFF_HOURS,
    DOUBLE_BOOKING,
}
