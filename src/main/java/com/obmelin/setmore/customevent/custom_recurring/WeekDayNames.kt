package com.obmelin.setmore.customevent.custom_recurring

/**
 * Turns the repeat screens' week day numbers ("1" Sunday to "7" Saturday) into day names and back.
 */
class WeekDayNames {
    private val names = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    /** The day names of the given day numbers, in the same order; an unknown number is skipped. */
    fun dayNames(days: List<String>): List<String> = days.mapNotNull { names.getOrNull((it.toIntOrNull() ?: 0) - 1) }

    /** The number of a day name, e.g. "Monday" gives "2"; an unknown name gives "". */
    fun dayNumber(day: String): String {
        val index = names.indexOfFirst { it.equals(day.trim(), ignoreCase = true) }
        return if (index < 0) "" else (index + 1).toString()
    }
}
