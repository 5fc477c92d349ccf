/*
 * Supplies the current date and time, and converts epoch-millisecond timestamps, always in the
 * zone returned by TimeZoneHelper.getAtZone().
 */
package com.nordevio.calendarplugin.utils

import javax.inject.Inject
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class CalendarDateProvider
@Inject
constructor() {

    fun getNow(): LocalDateTime {
        return LocalDateTime.now(TimeZoneHelper.getAtZone())
    }

    // Each call takes a fresh reading through getNow(), so separate date and time calls can
    // straddle a boundary such as midnight.
    fun getCurrentDate(): LocalDate {
        return getNow().toLocalDate()
    }

    fun getCurrentTime(): LocalTime {
        return getNow().toLocalTime()
    }

    fun getLocalDateTime(timestamp: Long): LocalDateTime? {
        return try {
            LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), TimeZoneHelper.getAtZone())
        } catch (e: DateTimeException) {
            null
        }
    }
}
