/*
 * Holds the immutable UI state for the calendar-management screen: the loading flag and its loader
 * text, the pro upsell label and button text, the trial flag, and both calendar lists.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import androidx.annotation.StringRes
import com.nordevio.calendarplugin.R

/**
 * Default values describe an idle screen with empty lists.
 */
data class ManageCalendarState(
    val isLoading: Boolean = false,
    @StringRes val loaderTextRes: Int = R.string.calendar_progress_fetching_calendar,
    @StringRes val getProButtonRes: Int = com.nordevio.androiddesignsystem.R.string.android_design_system_get_pro,
    val showGetProLabel: Boolean = false,
    val isFreeTrial: Boolean = false,
    val availableCalendars: List<AvailableCalendarUiItem> = emptyList(),
    val connectedCalendars: List<ConnectedCalendarUiItem> = emptyList(),
)
