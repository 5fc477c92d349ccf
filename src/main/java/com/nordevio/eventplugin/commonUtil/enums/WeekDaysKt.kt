/*
 * Maps weekday strings from the recurring module's WeekDays enum to this plugin's translated
 * string resources.
 */
@file:JvmName("WeekDaysKt")

package com.nordevio.eventplugin.commonUtil.enums

import com.nordevio.eventplugin.R
import com.nordevio.recurring_module.presentation.utilities.WeekDays

/**
 * Exact string match against each WeekDays value. For example, WeekDays.FRIDAY.value gives
 * R.string.event_widget_friday, and unmatched input returns 0, which is not a usable resource ID.
 */
internal fun String.toTranslatedWeekDayResourceString(): Int {
    return when (this) {
        WeekDays.MONDAY.value -> R.string.event_widget_monday
        WeekDays.TUESDAY.value -> R.string.event_widget_tuesday
        WeekDays.WEDNESDAY.value -> R.string.event_widget_wednesday
        WeekDays.THURSDAY.value -> R.string.event_widget_thursday
        WeekDays.FRIDAY.value -> R.string.event_widget_friday
        WeekDays.SATURDAY.value -> R.string.event_widget_saturday
        WeekDays.SUNDAY.value -> R.string.event_widget_sunday
        else -> 0
    }
}
