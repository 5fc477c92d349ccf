/*
 * Slot options for a request; both flags default off and the limit defaults to 15.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.request

data class CalendarSlotSettings(
    var isDoubleBooking: Boolean = false, var isWorkingHours: Boolean = false, var slotLimit: Int = 15
)
