/*
 * Converts whole-hour numbers to 12-hour clock text and reads the hour back from "h:mm" text.
 */
package com.nordevio.calendarplugin.calendar_preferences.presentation.util

object TimePicker {

    /**
     * For example, 15 gives "3:00 PM", 12 gives "12:00 PM" and 0 gives "12:00 AM".
     */
    fun formatTimeOfLongValue(dayStarts: Long): String {
        return when {
            dayStarts > 12 ->
                "${dayStarts - 12}:00 PM"

            dayStarts == 12L ->
                "12:00 PM"

            dayStarts == 0L ->
                "12:00 AM"

            else ->
                "$dayStarts:00 AM"
        }
    }

    /**
     * Returns only the part before the first colon, so "3:00 PM" gives 3; text without a colon
     * throws.
     */
    fun formateTimeOfStringValue(time: String): Long {
        val (hours, minutes) = time.split(":").let { it[0] to it[1] }

        return hours.toLong()
    }
}
