package com.obmelin.setmore.customevent.appointment.contract

/**
 * Loads the free slots of a staff member for a day, or searches the next days for an opening.
 */
interface TimeSlotPresenter {
    /** [date] is MM/dd/yyyy; [apptKey] is "noKey" unless an appointment is being moved. */
    fun loadSlots(staffKey: String, duration: Int, date: String, apptKey: String, findOpening: Boolean)

    /** Whether [workingDays] (digits 0 = Sunday .. 6 = Saturday) holds the Calendar day [day]. */
    fun isWorkingDay(workingDays: String, day: Int): Boolean
}
