/*
 * Holds a calendar type, a boolean dialog flag and a sync action string.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

data class ConnectCalendarSyncDialogState(
    val calendarType: ExternalCalendarType,
    val dialogState: Boolean,
    val syncAction: String
)
