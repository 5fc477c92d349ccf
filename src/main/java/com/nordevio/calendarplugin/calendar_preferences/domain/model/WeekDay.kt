package com.nordevio.calendarplugin.calendar_preferences.domain.model

import androidx.annotation.StringRes
import com.nordevio.calendarplugin.R

/**
 * Week day enumeration
 * This data contains the values of week day spinner options
 * @param resId the resource Id associated with the element to hold string resource
 */
enum class WeekDay(@StringRes val resId : Int) {
    /**
     * Declaration order sets ordinals 0 to 6, the same numbers ConvertWeekDay returns for each
     * day.
     */
    MONDAY(R.string.calendar_commons_monday),
    TUESDAY(R.string.calendar_commons_tuesday),
    WEDNESDAY(R.string.calendar_commons_wednesday),
    THURSDAY(R.string.calendar_commons_thursday),
    FRIDAY(R.string.calendar_commons_friday),
    SATURDAY(R.string.calendar_commons_saturday),
    SUNDAY(R.string.calendar_commons_sunday);

    companion object {
        /**
         * Matches the constant name ignoring case; any unmatched name falls back to MONDAY instead
         * of throwing.
         */
        fun fromName(name: String) = WeekDay.entries.firstOrNull { value -> value.name.equals(name, ignoreCase = true) } ?: MONDAY
    }
}
