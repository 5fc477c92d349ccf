/*
 * Compare two date-times by hour and minute only, ignoring date, seconds and nanoseconds.
 */
package com.nordevio.calendarplugin.utils

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoField

/**
 * Example: 09:30 against 09:45 gives true, 10:00 against 09:59 gives false, and an equal hour and
 * minute gives true.
 */
fun LocalDateTime.isBeforeOrSameTime(localDate: LocalDateTime): Boolean {
    return if (this.get(ChronoField.HOUR_OF_DAY) < localDate.get(ChronoField.HOUR_OF_DAY)) true
    else this.get(ChronoField.HOUR_OF_DAY) == localDate.get(ChronoField.HOUR_OF_DAY) && this.get(ChronoField.MINUTE_OF_HOUR) <= localDate.get(ChronoField.MINUTE_OF_HOUR)
}

/**
 * Mirror of the check above: 10:00 against 09:59 gives true.
 */
fun LocalDateTime.isAfterOrSameTime(localDate: LocalDateTime): Boolean {
    return if (this.get(ChronoField.HOUR_OF_DAY) > localDate.get(ChronoField.HOUR_OF_DAY)) true
    else this.get(ChronoField.HOUR_OF_DAY) == localDate.get(ChronoField.HOUR_OF_DAY) && this.get(ChronoField.MINUTE_OF_HOUR) >= localDate.get(ChronoField.MINUTE_OF_HOUR)
}
