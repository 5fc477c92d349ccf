/*
 * Holds the toast message keys and Context extensions that turn those keys and days of the week
 * into localized strings. translatedToastMessage resolves a key constant from string resources,
 * and any other text passes through unchanged, so ready-made messages can use the same path.
 * translatedDay picks the resource for a DayOfWeek, then either lowers the whole name or raises
 * its first letter with firstLetterUppercase.
 */
package com.nordevio.workinghours_module.utilities

import android.content.Context

import com.nordevio.workinghours_module.R

import org.threeten.bp.DayOfWeek

/**
 * Each key's value is its own name, so a key that reaches the screen untranslated still identifies
 * itself.
 */
internal const val TOAST_MESSAGE_UPDATED_SUCCESSFULLY = "TOAST_MESSAGE_UPDATED_SUCCESSFULLY"
internal const val TOAST_MESSAGE_UPDATE_FAILED = "TOAST_MESSAGE_UPDATE_FAILED"
internal const val TOAST_MESSAGE_FETCHING_DATA = "TOAST_MESSAGE_FETCHING_DATA"
internal const val TOAST_MESSAGE_INVALID_DAY_SELECTED = "TOAST_MESSAGE_INVALID_DAY_SELECTED"
internal const val TOAST_MESSAGE_INVALID_BREAKS_TIME_SELECTED = "TOAST_MESSAGE_INVALID_BREAKS_TIME_SELECTED"
internal const val TOAST_MESSAGE_INVALID_BREAKS = "TOAST_MESSAGE_INVALID_BREAKS"
internal const val TOAST_MESSAGE_UPDATING_WORKING_HOURS = "TOAST_MESSAGE_UPDATING_WORKING_HOURS"

fun Context.translatedToastMessage(message: String): String {
    return when (message) {
        TOAST_MESSAGE_UPDATED_SUCCESSFULLY -> this.getString(R.string.working_hours_toast_message_updated_successfully)
        TOAST_MESSAGE_UPDATE_FAILED -> this.getString(R.string.working_hours_toast_message_update_failed)
        TOAST_MESSAGE_FETCHING_DATA -> this.getString(R.string.working_hours_toast_message_fetching_data)
        TOAST_MESSAGE_INVALID_DAY_SELECTED -> this.getString(R.string.working_hours_toast_message_invalid_day_selected)
        TOAST_MESSAGE_INVALID_BREAKS -> this.getString(R.string.working_hours_toast_message_invalid_breaks)
        TOAST_MESSAGE_UPDATING_WORKING_HOURS -> this.getString(R.string.working_hours_toast_message_updating_working_hours)
        // This key maps to a breaks-screen resource, not a toast resource.
        TOAST_MESSAGE_INVALID_BREAKS_TIME_SELECTED -> this.getString(R.string.working_hours_breaks_screen_invalid_break_time)
        else -> message
    }
}

fun Context.translatedDay(day: DayOfWeek, isFirstLetterUppercase: Boolean = false): String {
    val dayWeek = when (day) {
        DayOfWeek.MONDAY -> getString(R.string.working_hours_recurring_helper_monday)
        DayOfWeek.TUESDAY -> getString(R.string.working_hours_recurring_helper_tuesday)
        DayOfWeek.WEDNESDAY -> getString(R.string.working_hours_recurring_helper_wednesday)
        DayOfWeek.THURSDAY -> getString(R.string.working_hours_recurring_helper_thursday)
        DayOfWeek.FRIDAY -> getString(R.string.working_hours_recurring_helper_friday)
        DayOfWeek.SATURDAY -> getString(R.string.working_hours_recurring_helper_saturday)
        DayOfWeek.SUNDAY -> getString(R.string.working_hours_recurring_helper_sunday)
    }

    // Both conversions are locale-invariant. E.g. "monday" becomes "Monday" with the flag set, and
    // "Monday" becomes "monday" without it.
    return if (isFirstLetterUppercase) dayWeek.firstLetterUppercase() else dayWeek.lowercase()
}

/**
 * Empty strings come back as they are. Char.uppercase() returns a String and can expand, so "ßx"
 * becomes "SSx".
 */
fun String.firstLetterUppercase(): String {
    return if (this.isNotEmpty()) {
        return this.first().uppercase() + this.substring(1)
    } else this
}
