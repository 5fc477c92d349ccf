/*
 * Provides a modifier that pads content by the system bar insets, with each side switched on or
 * off by the constructor flags.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Every flag defaults to true, so passing only applyTop = false pads the start, end and bottom
 * sides but not the top.
 */
class AppointmentSummarySystemBarsPadding(
    private val applyStart: Boolean = true,
    private val applyTop: Boolean = true,
    private val applyEnd: Boolean = true,
    private val applyBottom: Boolean = true
) {
    /**
     * A [Modifier] which pads the content by the height of the system bars.
     */
    fun Modifier.systemBarsPadding(): Modifier = composed {
        // The insets are read from the composition at the point where the modifier is used.
        padding(
            rememberInsetsPaddingValues(
                insets = LocalWindowInsets.current.systemBars,
                applyStart = applyStart,
                applyTop = applyTop,
                applyEnd = applyEnd,
                applyBottom = applyBottom
            )
        )
    }
}
