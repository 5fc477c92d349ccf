/*
 * Internal string tags for naming UI elements, plus a builder that composes one tag for each row
 * in a day's hour list.
 */
package com.nordevio.workinghours_module.utilities

import org.threeten.bp.DayOfWeek

internal object WorkingHoursTestTags {

    const val WORKING_HOURS = "working_hours"
    const val REPEAT = "repeat"
    const val CUSTOM = "custom"
    const val CREATE = "create"
    const val ADD_NEW = "add_new"
    const val DELETE = "delete"
    const val START = "start"
    const val END = "end"
    const val ADD = "add"
    const val DONE = "done"
    const val TIMEZONE = "timezone"
    const val APPLY_TO_ALL = "apply_to_all"

    /**
     * Joins the lowercased day name, the type and the index with underscores, so MONDAY, "start"
     * and 0 give "monday_start_0".
     */
    internal fun getHourListTag(day: DayOfWeek, type: String, index: Int): String =
        "${day.name.lowercase()}_${type}_$index"

    const val ALL_DAY = "all_day"
    const val TITLE = "title"
    const val TIME_OFF_START_DATE = "start_date"
    const val TIME_OFF_START_TIME = "start_time"
    const val TIME_OFF_END_DATE = "end_date"
    const val TIME_OFF_END_TIME = "end_time"
    const val NO_UPCOMING = "no_upcoming"
}
