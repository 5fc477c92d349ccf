/*
 * Compose number picker that forwards everything to DatePicker, accepting any Iterable range and
 * defaulting the color to the design system's accent background.
 */
package com.nordevio.recurring_module.presentation.compose.components

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.nordevio.androiddesignsystem.components.attributes.Theme

@Composable
fun NumberPicker(
    modifier: Modifier = Modifier,
    label: List<String> = emptyList(),
    value: Int,
    onValueChange: (Int) -> Unit,
    color: Color = Theme.color.background.accent,
    range: Iterable<Int>,
    style: TextStyle = LocalTextStyle.current,
    dividerPadding: Int = 15,
    dividerThickness: Int = 55,
    textSize: Float = 15f,
    displayRangeAsValues: Boolean = false
) {
    // The range becomes a list, but only its ends matter: 0..10 step 5 gives bounds 0 and 10, so
    // all eleven integers are selectable.
    DatePicker(
        modifier = modifier,
        label = label,
        value = value,
        onValueChange = onValueChange,
        color = color,
        list = range.toList(),
        style = style,
        dividerPadding = dividerPadding,
        dividerThickness = dividerThickness,
        textSize = textSize,
        displayRangeAsValues = displayRangeAsValues
    )
}
