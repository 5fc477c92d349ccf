/*
 * Holds shared string constants: two upper-case codes, two error messages and the all_staff key.
 */
package com.nordevio.schedulingengine.utils

internal object Constants {
    const val offHours = "OFFHOURS"
    const val doubleBooking = "DOUBLE_BOOKING"
    const val seatLimitExceededError = "Invalid Payload, maxSeats exceeded limit"
    const val noChildEventConfigError = "no child events for this config"
    const val  allStaff = "all_staff"

}
