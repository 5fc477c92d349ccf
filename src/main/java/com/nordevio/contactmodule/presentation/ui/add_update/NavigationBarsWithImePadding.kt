/*
 * Builds a modifier that pads content by the combined keyboard and navigation bar insets. The top
 * edge gets no padding, so inputs stay above the soft keyboard.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads by the combined IME and navigation bar insets, except at the top.
internal fun Modifier.navigationBarsWithImePadding(): Modifier {

    // composed lets the CompositionLocal reads and remember below run for each element this
    // modifier is applied to.
    return composed {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Keyed on both inset sources, so the derived type is rebuilt only when one of them
        // changes.
        val insets = remember(ime, navigationBars) {
            derivedWindowInsetsTypeOf(ime, navigationBars)
        }
        this.padding(rememberInsetsPaddingValues(insets, applyTop = false))
    }
}
