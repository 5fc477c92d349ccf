/*
 * Which booking conflict check to skip, or NONE to skip none.
 */
package com.nordevio.schedulingengine.enums

enum class ByPassBookingType {
    OFF_HOURS,
    DOUBLE_BOOKING,
    NONE
}
