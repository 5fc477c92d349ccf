/*
 * Maps a weekday name to a zero-based index that starts at Monday, matching without regard to
 * case; unrecognised text falls back to 0.
 */
package com.nordevio.calendarplugin.calendar_preferences.domain.use_case

/**
 * Convert given name of weekDay into day number as integer
 * @return day number
 */
class ConvertWeekDay {
    operator fun invoke(weekDaySlot: String): Int {
        // Both sides are lowercased, so "SUNDAY" or "sunday" gives 6; any name not listed gives 0,
        // the same as Monday.
        return when {
            weekDaySlot.lowercase() == "Monday".lowercase() -> 0
            weekDaySlot.lowercase() == "Tuesday".lowercase()-> 1
            weekDaySlot.lowercase() == "Wednesday".lowercase() -> 2
            weekDaySlot.lowercase() == "Thursday".lowercase() -> 3
            weekDaySlot.lowercase() == "Friday".lowercase() -> 4
            weekDaySlot.lowercase() == "Saturday".lowercase() -> 5
            weekDaySlot.lowercase() == "Sunday".lowercase() -> 6
            else -> 0
        }
    }
}
