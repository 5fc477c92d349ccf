package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
    val ime = LocalWindowInsets.current.ime
    val navigationBars = LocalWindowInsets.current.navigationBars
    // Keyed on both inset objects, so the combined type is rebuilt only when either changes, not
    // on every recomposition.
    val safeInsets = remember(ime, navigationBars) {
        derivedWindowInsetsTypeOf(ime, navigationBars)
    }
    // Top is never padded; only start, end and bottom follow the keyboard and navigation bars.
    val insets = rememberInsetsPaddingValues(
        insets = safeInsets,
        applyStart = true,
        applyTop = false,
        applyEnd = true,
        applyBottom = true,
    )
    padding(insets)
}
