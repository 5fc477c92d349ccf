package com.nordevio.calendarplugin.utils

/**
 * Test tags of the calendar preference pickers' list rows, one per row index.
 */
object AutomationTags {
    fun minListItemTag(index: Int) = "min_list_item_$index"

    fun weekDayListItemTag(index: Int) = "week_day_list_item_$index"
}
