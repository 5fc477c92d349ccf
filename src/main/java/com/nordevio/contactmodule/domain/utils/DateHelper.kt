/*
 * Turns epoch-millisecond timestamps into display strings: formatDate applies any SimpleDateFormat
 * pattern, while getFormattedDate returns a TODAY or YESTERDAY label or else a day-month-year
 * date. Both use Calendar, so they work in the device's default time zone.
 */
package com.nordevio.contactmodule.domain.utils

import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Class used to format date, month and time.
 */
internal object DateHelper {

    fun formatDate(milliSeconds: Long, dateFormat: String = "d MMM yyyy"): String {
        val formatter = SimpleDateFormat(dateFormat)
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }

    fun getFormattedDate(smsTimeInMillis: Long): String {
        val smsTime: Calendar = Calendar.getInstance()
        smsTime.timeInMillis = smsTimeInMillis
        val now: Calendar = Calendar.getInstance()
        val yesterday: Calendar = Calendar.getInstance()
        // Both day checks compare YEAR as well as DAY_OF_YEAR, so the same day number a year
        // earlier is not labelled TODAY; on 1 January, add(-1) rolls yesterday back to 31 December
        // of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1)

        return when {
            now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR) -> "TODAY"
            yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR) -> "YESTERDAY"
            else -> {
                DateFormat.format("d LLL yyyy", smsTime).toString()
            }
        }
    }
}
