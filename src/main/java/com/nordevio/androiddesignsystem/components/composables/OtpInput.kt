/*
 * Shows a one-time-code entry as a single BasicTextField whose decoration draws one box per
 * expected digit and never calls the inner text field. OtpInput holds no text state of its own: it
 * shows the otp parameter, and the caller must pass back what onOtpChange receives. DigitField
 * draws one character and picks its border from the focused, error and enabled flags. The
 * keyboard's Done action calls onConfirmClick, and the field is given EmptyTextToolbar as its text
 * toolbar.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * Sets both the number of boxes and the most characters accepted when the caller passes no length.
 */
private const val DEFAULT_OTP_LENGTH = 6

@Composable
fun OtpInput(
    otp: String,
    enabled: Boolean,
    isError: Boolean,
    modifier: Modifier = Modifier,
    length: Int = DEFAULT_OTP_LENGTH,
    onOtpChange: (String) -> Unit,
    onConfirmClick: () -> Unit,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween,
    digitSize: DpSize = DpSize(40.dp, 46.dp),
) {
    // Remembered so the same requester survives recomposition; the modifier chain below attaches
    // it to the text field.
    val focusRequester = remember { FocusRequester() }

    if (enabled) {
        // Keyed on Unit, so focus is requested once when the field enters composition while
        // enabled. If enabled turns false and then true again, the effect leaves and re-enters
        // composition and requests focus again.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    CompositionLocalProvider(LocalTextToolbar provides EmptyTextToolbar) {
        BasicTextField(
            value = otp,
            onValueChange = {
                if (it.length <= length) {
                    // Text longer than length is dropped whole rather than cut down, so with
                    // length 6 a pasted 8-digit string leaves otp unchanged. No character
                    // filtering happens here.
                    onOtpChange(it)
                }
            },
            modifier = modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            enabled = enabled,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = { onConfirmClick() },
            ),
            singleLine = true,
            decorationBox = {
                Row(
                    horizontalArrangement = horizontalArrangement,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The box count comes from length, not from otp, so with otp "12345" and
                    // length 6 the sixth box gets an empty string from getOrNull.
                    for (index in 0 until length) {
                        val digit = otp.getOrNull(index)?.toString() ?: ""
                        // The first empty box is shown as the focused one
                        val isFocused = enabled && index == otp.length
                        // Once otp holds length characters, no index equals otp.length, so no box
                        // is drawn as focused.
                        DigitField(
                            digit = digit,
                            focused = isFocused,
                            enabled = enabled,
                            isError = isError,
                            digitSize = digitSize,
                        )
                    }
                }
            },
        )
    }
}

@Composable
private fun DigitField(
    digit: String,
    focused: Boolean,
    enabled: Boolean,
    isError: Boolean,
    digitSize: DpSize,
) {
    // Focus is checked before error, so the box waiting for the next digit keeps the focus colour
    // even when isError is true, while the other boxes get the critical border.
    val borderColor = when {
        focused -> Theme.color.border.focus
        isError -> Theme.color.border.inputCritical
        else -> Theme.color.border.input
    }

    // Background and border use the same 25 percent corner shape, so the fill and the outline line
    // up.
    Box(
        modifier = Modifier
            .size(digitSize)
            .background(
                color = if (enabled) Color.Transparent else Theme.color.background.neutralDisabled,
                shape = RoundedCornerShape(25),
            )
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(25),
            ),
        contentAlignment = Alignment.Center,
    ) {
        val currentDensity = LocalDensity.current
        // Caps only the font scale at 2 and keeps the pixel density, so a system scale of 2.5
        // renders as 2 and the digit does not grow further inside the fixed digitSize box.
        CompositionLocalProvider(
            LocalDensity provides Density(
                currentDensity.density,
                currentDensity.fontScale.coerceAtMost(2f),
            ),
        ) {
            Text(
                text = digit,
                color = if (enabled) Theme.color.text.primary else Theme.color.text.secondary,
                textAlign = TextAlign.Center,
                style = Theme.typography.text.t16.strong,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun OtpInputPreview() {
    // With five digits and the default length of 6, the sixth, empty box is drawn as focused.
    OtpInput(
        otp = "12345",
        enabled = true,
        isError = false,
        modifier = Modifier.padding(8.dp),
        onOtpChange = {},
        onConfirmClick = {},
    )
}

@PreviewLightDark
@Composable
private fun OtpInputErrorPreview() {
    // Boxes one to five get the critical border, and the sixth keeps the focus colour.
    OtpInput(
        otp = "12345",
        enabled = true,
        isError = true,
        modifier = Modifier.padding(8.dp),
        onOtpChange = {},
        onConfirmClick = {},
    )
}

@PreviewLightDark
@Composable
private fun OtpInputDisabledPreview() {
    // No box is focused and no focus is requested, and every box gets the disabled background and
    // secondary text colour.
    OtpInput(
        otp = "12345",
        enabled = false,
        isError = false,
        modifier = Modifier.padding(8.dp),
        onOtpChange = {},
        onConfirmClick = {},
    )
}
