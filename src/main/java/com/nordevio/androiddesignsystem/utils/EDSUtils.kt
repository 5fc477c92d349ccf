/*
 * Maps design-system Theme colors onto Material text field color sets, and offers small helpers
 * for the error tint, tablet detection and lenient color parsing.
 */
package com.nordevio.androiddesignsystem.utils

import android.graphics.Color
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun getTextFieldColors(): TextFieldColors {
    // All three indicator colors equal the canvas background, so the underline cannot be seen when
    // focused, unfocused or disabled.
    return TextFieldDefaults.textFieldColors(
        backgroundColor = Theme.color.background.canvas,
        cursorColor = Theme.color.background.inverse,
        focusedLabelColor = Theme.color.text.primary,
        unfocusedLabelColor = Theme.color.text.secondary,
        focusedIndicatorColor = Theme.color.background.canvas,
        disabledIndicatorColor = Theme.color.background.canvas,
        unfocusedIndicatorColor = Theme.color.background.canvas
    )
}

@Composable
fun getOutlinedTextFieldColors(isWarning: Boolean = false, isTertiary: Boolean = false): TextFieldColors {
    // Resolved once and reused for cursor, border and label in the error state, so all three
    // switch together between caution and critical.
    val errorColor = getErrorColor(isWarning)
    return TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = if (isTertiary) Theme.color.background.canvasTertiary else Theme.color.background.canvas,
        unfocusedLabelColor = Theme.color.text.secondary,
        focusedLabelColor = Theme.color.text.primary,
        disabledLabelColor = Theme.color.text.secondary,
        disabledTextColor = Theme.color.text.secondary,
        cursorColor = Theme.color.text.primary,
        unfocusedBorderColor = Theme.color.border.inputDisabled,
        errorCursorColor = errorColor,
        focusedBorderColor = Theme.color.border.focus,
        disabledBorderColor = Theme.color.border.secondary,
        errorBorderColor = errorColor,
        errorLabelColor = errorColor
    )
}

fun getErrorColor(isWarning: Boolean) = if (isWarning) {
    Theme.color.text.caution
} else {
    Theme.color.text.critical
}

@Composable
fun isTablet(): Boolean {
    val configuration = LocalConfiguration.current
    // The test is strictly greater than 600, so a window exactly 600dp wide counts as a phone. The
    // width follows the current orientation, so a rotated phone can qualify.
    return configuration.screenWidthDp > 600
}

fun safelyParseColor(color: String) = runCatching {
    // A missing # is added, so "FF0000" and "#FF0000" both parse. A name such as "red" becomes
    // "#red", which makes parseColor throw, and runCatching turns that into null.
    Color.parseColor(if (color.startsWith("#")) color else "#${color}")
}.getOrNull()
