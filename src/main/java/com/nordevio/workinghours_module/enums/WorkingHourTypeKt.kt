/*
 * Maps a stored working-hour type label to its localized string resource, matching it against each
 * WorkingHourType value.
 */
package com.nordevio.workinghours_module.enums

import android.content.Context

import com.nordevio.workinghours_module.R

/**
 * The match is exact and case-sensitive, and any label matching neither WEEKDAYS nor CUSTOM yields
 * an empty string rather than failing.
 */
fun String.toTranslatedValue(context : Context): String {
    return when (this) {
        WorkingHourType.WEEKDAYS.value -> {
            context.getString(R.string.working_hours_working_hour_type_weekdays)
        }
        WorkingHourType.CUSTOM.value -> {
            context.getString(R.string.working_hours_working_hour_type_custom)
        }
        else -> ""
    }
}
