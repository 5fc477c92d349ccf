/*
 * Draws a centred, single-line amount entry made of a currency symbol and a numeric text field,
 * with the amount held by the caller. Text typed in the field goes through PaymentInputValidator
 * before it is handed to onValueChange. The caller then sends the accepted value back as
 * inputAmount, so the field always shows what the caller holds. The field takes focus once when it
 * first appears, and the symbol and digits are dimmed while the amount is not non-zero.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.TextStyles
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentInputValidator

@Composable
fun EnterAmountLayout(
    modifier: Modifier,
    inputAmount: String,
    currencySymbol: String,
    onValueChange: (String) -> Unit,
){
    // The requester is kept across recompositions so the same instance stays attached to the field
    // through focusRequester below.
    val requester = remember { FocusRequester() }

    // Keyed on Unit, this runs only when the composable first enters composition, so focus is
    // asked for once and not on every keystroke.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }

    // Recomputed only when inputAmount changes: the primary colour is used when isNonZeroAmount
    // accepts the text, and the tertiary colour otherwise, so an empty or zero amount looks like
    // the placeholder.
    val textColor = remember(inputAmount) {
        val isPositiveAmount = PaymentInputValidator.isNonZeroAmount(inputAmount)
        if (isPositiveAmount) {
            Theme.color.text.primary
        } else {
            Theme.color.text.tertiary
        }
    }

    val numericInputHandler = remember(onValueChange) {
        { numericInput: TextFieldValue ->
            val textFieldValue = numericInput.text

            // A rejected edit never reaches onValueChange, so inputAmount stays unchanged and the
            // field redraws the previous text. The empty string is let through here so the user
            // can delete the last digit.
            if (PaymentInputValidator.isValidAmount(textFieldValue) || textFieldValue.isEmpty()) {
                onValueChange(textFieldValue)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = currencySymbol,
                color = textColor,
                style = TextStyles.Text.T48.regular,
            )

            Spacer(modifier = Modifier.width(4.dp))

            // The value is rebuilt from inputAmount on each composition with the selection
            // collapsed at the end, so the cursor always sits after the last character.
            // IntrinsicSize.Min keeps the field only as wide as its text, which keeps the digits
            // next to the symbol.
            BasicTextField(
                value = TextFieldValue(
                    text = inputAmount,
                    selection = TextRange(inputAmount.length)
                ),
                onValueChange = numericInputHandler,
                modifier = Modifier
                    .focusRequester(requester)
                    .width(IntrinsicSize.Min),
                readOnly = false,
                textStyle = TextStyles.Text.T48.regular.copy(color = textColor),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                cursorBrush = SolidColor(Theme.color.background.accent),
                decorationBox = { innerTextField ->
                    // Placeholder shown while no amount has been entered
                    if (inputAmount.isEmpty()) {
                        // The placeholder is drawn before innerTextField, so the cursor appears on
                        // top of the "0".
                        Text(
                            text = "0",
                            color = Theme.color.text.tertiary,
                            style = TextStyles.Text.T48.regular
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}
