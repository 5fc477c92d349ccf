/*
 * Turns threeten dates and times into short English display strings built by hand rather than
 * through a date formatter.
 */
package com.nordevio.workinghours_module.time_off_summary

import java.text.DecimalFormat
import java.util.Locale

import kotlin.text.take

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class TimeOffHelper {
    fun getDateStringFromDate(date: LocalDate): String {
        return TimeOffHelper().convertEventDateToFormattedString(date)
    }

    /**
     * Takes the first three letters of the enum names and capitalises only the first, so a Tuesday
     * the 5th of March gives "Tue 5 Mar" followed by the year.
     */
    private fun convertEventDateToFormattedString(date: LocalDate): String {
        val str = StringBuilder()
        val dayOfWeek: String =
            date.dayOfWeek.toString().take(3)
                .lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
        val monthOfYear: String =
            date.month.toString().take(3).lowercase(
                Locale.ROOT
            ).replaceFirstChar { it.uppercase() }
        val dayOfMonth: String = date.dayOfMonth.toString()
        val year: String = date.year.toString()
        str.append(dayOfWeek).append(" ").append(dayOfMonth).append(" ").append(monthOfYear)
            .append(" ").append(year)
        return str.toString()
    }

    fun getTimeStringFromTime(time: LocalTime): String {
        val hourInTwelveHrFormat: Int
        val mins: String
        val isAM: Boolean
        // Maps hour 0 to 12 and hours 13–23 down by 12; hour 12 stays 12.
        if (time.hour == 0) hourInTwelveHrFormat = 12
        else if (time.hour > 12) hourInTwelveHrFormat = time.hour - 12
        else hourInTwelveHrFormat = time.hour

        // Only hours 0–11 are AM, so 12:05 gives "12:05 PM", 0:07 gives "12:07 AM" and 15:30 gives
        // "3:30 PM".
        isAM = !(time.hour > 12 || time.hour == 12)
        // The "00" pattern pads minutes to two digits, so 5 becomes "05"; the hour is left
        // unpadded.
        mins = DecimalFormat("00").format(time.minute).toString()
        return "${hourInTwelveHrFormat}:${mins} ${if (isAM) "AM" else "PM"}"
    }
}
