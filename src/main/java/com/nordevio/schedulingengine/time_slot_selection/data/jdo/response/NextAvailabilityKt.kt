/*
 * Converts a NextAvailability date string into a LocalDateTime at midnight of that day.
 */
@file:JvmName("NextAvailabilityKt")

package com.nordevio.schedulingengine.time_slot_selection.data.jdo.response

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

fun NextAvailability.getLocalDateTime(): LocalDateTime {

    // Expects ISO yyyy-MM-dd text; any other format makes parse throw.
    val date = LocalDate.parse(this.date)
    val time = LocalDateTime.of(date, LocalTime.of(0,0,0))

    return time
}
