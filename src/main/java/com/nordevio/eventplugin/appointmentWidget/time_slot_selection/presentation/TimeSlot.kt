/*
 * Holds one row of time-slot display state, including whether it is selected.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

data class TimeSlot(
    val time: String,
    val isOffHours: Boolean = false,
    val isSlotAvailable: Boolean,
    var isSelected: Boolean = false,
    val timeInMillis: Long
)
