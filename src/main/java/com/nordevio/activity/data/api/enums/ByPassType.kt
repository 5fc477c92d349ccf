/*
 * Enumerates the two bypass types, OFF_HOURS and DOUBLE_BOOKING.
 */
package com.nordevio.activity.data.api.enums

enum class ByPassType {
    OFF_HOURS,
    DOUBLE_BOOKING
}
