/*
 * Holds whether later availability exists and the date string it falls on.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

data class NextAvailability(
    val isAvailable: Boolean,
    val date: String
)
