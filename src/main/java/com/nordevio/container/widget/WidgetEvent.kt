/*
 * Immutable display model for one widget row, holding its text, time range, flags and colors used
 * to draw an event.
 */
package com.nordevio.container.widget

import android.text.Spannable
import androidx.annotation.ColorInt
import org.threeten.bp.LocalDateTime

data class WidgetEvent(
    val eventId: String,
    val type: AppWidgetItemType,
    val header: String,
    val subtitle: String = "",
    val bottomInfo: Spannable? = null,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val isMultiDay: Boolean = false,
    val isAllDay: Boolean = false,
    val multiDayData: String? = null,
    val hasVideo: Boolean = false,
    val isActiveEvent: Boolean = false,
    @ColorInt val backgroundColor: Int,
    @ColorInt val indicatorColor: Int,
    val isBuffered: Boolean = false,
    val label: String?,
    val providerName: String?
)
