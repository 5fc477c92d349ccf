/*
 * Maps each TimeSlotData to a TimeSlot one-to-one, keeping the list order.
 */
package com.nordevio.eventplugin.appointmentWidget.time_slot_selection.presentation

import com.nordevio.androidcommons.extension.removeLeadingZero
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotData

fun List<TimeSlotData>.mapToTimeSlot(): List<TimeSlot> {
    return this.map {
        // isOffHours is never passed here, so every mapped slot keeps its default of false.
        TimeSlot(
            time = it.time.removeLeadingZero(),
            isSlotAvailable = it.isSlotAvailable,
            isSelected = it.isSelected,
            timeInMillis = it.timeInMillis
        )
    }
}
