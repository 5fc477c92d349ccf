/*
 * Mutable UI state for one external calendar: sync and loading flags, its calendar info, and
 * display text.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import com.nordevio.schedulingengine.externalcalendar.Calendar

data class CalendarState(
    var isSynced: Boolean = false,
    var isLoading: Boolean = false,
    var info: Calendar = Calendar(),
    var description: String = ""
)
