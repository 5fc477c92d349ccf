/*
 * Maps a number-picker's parameters onto DatePicker from the recurring module, passing each one
 * through under DatePicker's own names. The selected number is not held here: value and
 * onValueChange are passed straight through, so the caller owns that state.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.nordevio.recurring_module.presentation.compose.components.DatePicker

import kotlin.collections.emptyList

@Composable
fun NumberPicker(
    modifier: Modifier = Modifier,
    label: List<String> = emptyList(),
    value: Int,
    onValueChange: (Int) -> Unit,
    dividersColor: Color = Color.Black,
    range: Iterable<Int>,
    textStyle: TextStyle = LocalTextStyle.current,
    marginBetweenNumber: Int = 15,
    dividerWidth: Int = 55,
    textSize: Float = 15f,
    isTextDisplay: Boolean = false,
) {
    // Some names change on the way: marginBetweenNumber becomes dividerPadding, dividerWidth
    // becomes dividerThickness, and isTextDisplay becomes displayRangeAsValues. The range is
    // copied into a new List on every recomposition, so 1..31 gives 31 elements.
    DatePicker(
        modifier = modifier,
        label = label,
        value = value,
        onValueChange = onValueChange,
        color = dividersColor,
        list = range.toList(),
        style = textStyle,
        dividerPadding = marginBetweenNumber,
        dividerThickness = dividerWidth,
        textSize = textSize,
        displayRangeAsValues = isTextDisplay
    )
}
