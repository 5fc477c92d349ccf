/*
 * UI model for one provider card: connection and loading flags, type, localized text, icon
 * resource and automation tag.
 */
package com.nordevio.calendarplugin.externalcalendar.presentation.models

import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType

data class AvailableCalendarUiItem(
    val isLoading: Boolean,
    val isConnected: Boolean,
    val type: ExternalCalendarType,
    val title: String,
    val description: String,
    val iconRes: Int,
    val automationTag: String
)
