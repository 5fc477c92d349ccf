package com.nordevio.workinghours_module.fragment

import com.nordevio.androidcommons.utils.TimezoneUtil
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Converts epoch milliseconds to wall-clock time in the named zone. A null zone falls back to the
 * device's default zone.
 */
fun getLocalDateTimeFromTimestamp(timestamp: Long, timezone: String?): LocalDateTime {
    return if(timezone != null){
        LocalDateTime
            .ofInstant(
                Instant.ofEpochMilli(timestamp),
                TimezoneUtil.getZoneId(timezone)
            )
    }else{
        LocalDateTime
            .ofInstant(
                Instant.ofEpochMilli(timestamp),
                ZoneId.systemDefault()
            )
    }
}
fun buildDateStringForTimeOff(
    startDate: LocalDateTime,
    endDate: LocalDateTime
): String {
    // Counts whole days only, so Mon 09:00 to Wed 08:00 gives 1 and shows just the start date.
    // Only spans longer than one full day become ranges.
    return if (startDate.until(endDate, ChronoUnit.DAYS) > 1) {
        // Only the end date always carries month and year. The start drops the year within one
        // year and also the month within one month.
        if (startDate.year != endDate.year) {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        } else if (startDate.monthValue != endDate.monthValue) {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        } else {
            "${
                startDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d")
                )
            } - ${
                endDate.format(
                    DateTimeFormatter
                        .ofPattern("EEE d MMM yyyy")
                )
            }"
        }
    } else startDate.format(
        DateTimeFormatter
            .ofPattern("EEE d MMM yyyy")
    )
}
fun buildDateTimeStringForTimeOff(
    startDateTime: LocalDateTime,
    endDateTime: LocalDateTime
): String {
    // Compares calendar dates rather than instants, so a same-day span prints its date once.
    return if (startDateTime.toLocalDate() == endDateTime.toLocalDate()) {
        "${
            startDateTime.format(
                DateTimeFormatter
                    .ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(startDateTime)} - ${buildTimeString(endDateTime)}"
    } else {
        "${
            startDateTime.format(
                DateTimeFormatter
                    .ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(startDateTime)} - ${
            endDateTime.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy")
            )
        } · ${buildTimeString(endDateTime)}"
    }
}
fun buildTimeString(dateTime: LocalDateTime): String {
    // Upper-casing with the root locale keeps AM/PM capitalised the same way whatever the device
    // language.
    return dateTime.format(DateTimeFormatter.ofPattern("h:mm a")).uppercase(
        Locale.ROOT
    )
}
