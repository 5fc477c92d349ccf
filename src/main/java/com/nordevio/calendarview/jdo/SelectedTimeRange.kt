/*
 * Describes a time span selected on one day, deriving its start, end and length from that date.
 */
package com.nordevio.calendarview.jdo

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

data class SelectedTimeRange(val date: LocalDate, val startTime: LocalTime, val endTime: LocalTime, val isExpandedSelection: Boolean = false) {
    val startDateTime: LocalDateTime get() = date.atTime(startTime)
    val endDateTime: LocalDateTime get() = date.atTime(endTime)
    /**
     * Negative if endTime is before startTime, since no day rollover is applied.
     */
    val duration: Duration get() = Duration.between(startTime, endTime)
}
