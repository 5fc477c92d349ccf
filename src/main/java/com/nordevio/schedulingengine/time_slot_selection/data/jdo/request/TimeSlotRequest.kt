/*
 * Body posted by TimeSlotApi.getTimeSlot; settings, range and eventId default to null, duration to
 * zero, timezone to empty.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.request

data class TimeSlotRequest(
    var calendarSlotSettings: CalendarSlotSettings? = null,
    var duration: Int = 0,
    var range: Range? = null,
    var timezone: String? = "",

    var showBookedSlotsStatus: Boolean = false,
    var isFirstAvailability: Boolean = false,
    var eventId: String? = null
)
