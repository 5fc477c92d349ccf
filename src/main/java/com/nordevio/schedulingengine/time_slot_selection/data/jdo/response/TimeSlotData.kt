/*
 * One slot from the response; isSelected is the only mutable field, defaulting to false.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

data class TimeSlotData(
    val referrerKey: String,
    val startDateTime: String,
    val time: String,
    val timeInMillis: Long,
    val isSlotAvailable: Boolean,
    var isSelected: Boolean = false
)
