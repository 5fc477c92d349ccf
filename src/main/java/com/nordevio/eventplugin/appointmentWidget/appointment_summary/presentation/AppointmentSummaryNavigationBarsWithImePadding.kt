/*
 * Provides a modifier that pads content by whichever is larger, the navigation bars or the
 * on-screen keyboard, on every side except the top.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

object AppointmentSummaryNavigationBarsWithImePadding {
    /**
     * A [Modifier] which pads the content by the max of the navigation bars and the IME (keyboard)
     * insets, on every side except the top.
     */
    fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
        // Read inside composed so each use site picks up the window insets of its own composition.
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        val insets =
            remember(
                ime,
                navigationBars
            ) {
                // Keyed on both inset sources, so the combined insets are rebuilt only when one of
                // them changes.
                derivedWindowInsetsTypeOf(
                    ime,
                    navigationBars
                )
            }
        // The top is left unpadded, so content can sit under the status bar while the bottom
        // follows the keyboard as it rises.
        padding(
            rememberInsetsPaddingValues(
                insets = insets,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
