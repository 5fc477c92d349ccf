/*
 * UI model for one connected-calendar row: id, composed title, sync subtitle, provider type, icon,
 * sync flag and automation tag.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

data class ConnectedCalendarUiItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val type: ExternalCalendarType,
    val iconRes: Int,
    val isSynced: Boolean,
    val automationTag: String
)
