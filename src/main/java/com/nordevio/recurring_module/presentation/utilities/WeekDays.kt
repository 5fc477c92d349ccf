/*
 * Maps an uppercase weekday name to its localized string resource id, using the WeekDays enum
 * values as keys.
 */
package com.nordevio.recurring_module.presentation.utilities

import com.nordevio.recurring_module.R

/**
 * Matching is exact and case-sensitive. For example, "MONDAY" yields R.string.recurring_monday,
 * while "Monday" falls through to else.
 */
fun String.toTranslatedWeekDayResourceString(): Int {
    return when (this) {
        (WeekDays.MONDAY.value) -> R.string.recurring_monday
        (WeekDays.TUESDAY.value) -> R.string.recurring_tuesday
        (WeekDays.WEDNESDAY.value) -> R.string.recurring_wednesday
        (WeekDays.THURSDAY.value) -> R.string.recurring_thursday
        (WeekDays.FRIDAY.value) -> R.string.recurring_friday
        (WeekDays.SATURDAY.value) -> R.string.recurring_saturday
        (WeekDays.SUNDAY.value) -> R.string.recurring_sunday
        else -> {
            // 0 is Android's null resource id, so resolving it as a string resource fails.
            0
        }
    }
}

/**
 * A weekday as DayOfWeek.toString() prints it, the key its string resource is looked up by.
 */
enum class WeekDays(val value: String) {
    /**
     * Each value equals the constant's own name, so value and name give the same string.
     */
    MONDAY("MONDAY"),
    TUESDAY("TUESDAY"),
    WEDNESDAY("WEDNESDAY"),
    THURSDAY("THURSDAY"),
    FRIDAY("FRIDAY"),
    SATURDAY("SATURDAY"),
    SUNDAY("SUNDAY")
}
