/*
 * Draws a single-line text input inside a rounded border whose colour and width follow focus and
 * an error flag, with an optional unit suffix on the right. The caller owns the text. Every edit
 * is reported through onValueChange, and the caller's value is copied back into a local
 * TextFieldValue that keeps the cursor and selection. A hint is shown while the value is empty,
 * and an optional FocusRequester lets the caller move focus into the field. Two previews render
 * the field, one with an error and one with a currency suffix.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit

/**
 * Focus is tracked inside the composable from the text field's own focus events, so the border can
 * react to it without the caller holding that state.
 */
@Composable
internal fun BorderedInputField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    suggestionText: String,
    requester: FocusRequester? = null,
    unit: ChargeOrReductionUnit? = null,
    unitText: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    isError: Boolean = false,
) {

    // Only onFocusChanged on the inner field writes this; the border colour and width read it.
    var isFocused by remember { mutableStateOf(false) }
    // A value from the caller that differs from the local text rebuilds the state with the cursor
    // at the end ("25" gives TextRange(2)). While they match, this local copy keeps the cursor and
    // selection across recompositions.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    if (textFieldValue.text != value) {
        textFieldValue = TextFieldValue(value, TextRange(value.length))
    }

    // Focus wins over error. A focused field with isError true shows the focus colour, and the
    // critical colour appears only after focus leaves.
    val borderColor =
        if (!isFocused && isError) Theme.color.border.inputCritical
        else if (isFocused) Theme.color.border.focus
        else Theme.color.border.input

    val borderWidth = if (isFocused) 2.dp else 1.dp

    // The border goes from 1dp to 2dp on focus. It uses the same 8dp corner shape as the clip, so
    // the content cannot draw past the rounded edge.
    Row(
        modifier = modifier
            .height(40.dp)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .padding(start = 12.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Weight 1f gives this box all the width the unit suffix leaves free. The box stacks the
        // hint and the field at the start, and the field is drawn on top.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // The hint checks the caller's value, not the local copy, so it disappears only once
            // the caller passes back a non-empty value.
            if (value.isEmpty()) {
                Text(
                    text = suggestionText,
                    style = Theme.typography.text.t14.regular.copy(
                        color = Theme.color.text.secondary,
                        lineHeight = 22.sp
                    ),
                )
            }
            // Each edit is stored locally first, so the cursor and selection survive, and then
            // only the plain text goes to the caller. If the caller does not return that text as
            // value, the next recomposition resets the field to the caller's value.
            BasicTextField(
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                    onValueChange(it.text)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { state -> isFocused = state.isFocused }
                    .then(
                        if (requester != null) Modifier.focusRequester(requester) else Modifier
                    ),
                enabled = true,
                textStyle = Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.primary
                ),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType),
                singleLine = true,
                cursorBrush = SolidColor(Theme.color.text.primary),
            )
        }

        // The suffix appears only when both unit and unitText are given. Inside, it refers to
        // unitText, which is shown for AMOUNT, while any other unit shows "%". AnimatedContent
        // animates the change whenever unit changes.
        unit?.let {
            unitText?.let {
                Spacer(modifier = Modifier.width(8.dp))
                AnimatedContent(
                    targetState = unit,
                ) { targetState ->
                    Text(
                        text = if (targetState == ChargeOrReductionUnit.AMOUNT) it else "%",
                        color = Theme.color.text.tertiary,
                        style = Theme.typography.text.t12.regular
                    )
                }
            }
        }
    }
}

/**
 * This preview passes a unit but no unitText, so no suffix is drawn. Its value is non-empty, so
 * there is no hint, and because the field is unfocused with isError true, the border uses the
 * critical colour.
 */
@Preview
@Composable
private fun BorderedInputFieldPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BorderedInputField(
            value = "Tax",
            onValueChange = {},
            suggestionText = "Enter amount",
            unit = ChargeOrReductionUnit.AMOUNT,
            isError = true
        )
    }
}

/**
 * Shows "25" followed by the "$" suffix, inside the unfocused 1dp input border.
 */
@Preview
@Composable
private fun BorderedInputFieldPreviewForAmount() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BorderedInputField(
            value = "25",
            onValueChange = {},
            suggestionText = "Enter amount",
            unit = ChargeOrReductionUnit.AMOUNT,
            unitText = "$"
        )
    }
}
