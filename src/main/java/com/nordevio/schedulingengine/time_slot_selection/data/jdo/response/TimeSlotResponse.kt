/*
 * Top-level response wrapping the availability Data with a boolean response flag.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

data class TimeSlotResponse(
    val data: Data,
    val response: Boolean
)
