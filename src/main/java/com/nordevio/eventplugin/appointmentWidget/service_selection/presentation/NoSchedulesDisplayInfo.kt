/*
 * Holds empty-state content: a resolved title string, plus string resource ids for the body text
 * and an optional button.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import androidx.annotation.StringRes
import com.nordevio.eventplugin.R

data class NoSchedulesDisplayInfo(
    val title: String,
    val buttonTestTag: String = "create_service",
    @StringRes val contentRes: Int = R.string.event_widget_empty_place_holder_content_text_for_staff,
    @StringRes val buttonRes: Int? = null,
)
