/*
 * Pads content by the keyboard and navigation bar insets combined, on the start, end and bottom
 * edges only.
 */
package com.nordevio.contactmodule.presentation.ui.add_team_member

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * composed lets each modified element read the insets CompositionLocal and keep its own remembered
 * state during composition.
 */
private fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    // Keyed on both inset types, so the derived type is rebuilt only when either instance changes.
    val insets =
        remember(
            ime,
            navigationBars,
        ) {
            derivedWindowInsetsTypeOf(
                ime,
                navigationBars,
            )
        }

    // Top is left unpadded, so status bar space is not added here.
    padding(
        rememberInsetsPaddingValues(
            insets = insets,
            applyStart = true,
            applyTop = false,
            applyEnd = true,
            applyBottom = true,
        ),
    )
}
