/*
 * Shows one refund line: a label on the left and, on the right, a small rounded card holding a
 * currency-prefixed amount field. The field is controlled: its text is always rebuilt from the
 * caller's amount, and typed changes only reach the caller through onValueChanged after the
 * currency is stripped and the number is checked. Rejected edits never call onValueChanged, so the
 * field keeps showing the previous amount. When isInvalidAmount is true, the card border uses the
 * critical colour and an error message appears below it.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentRefundAndReceipt

import android.text.TextUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R

@Composable
fun RefundDetailLayout(
    itemText: String,
    amount: String,
    onValueChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit,
    options: KeyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
    currency: String,
    isInvalidAmount: Boolean = false,
    focusRequester: FocusRequester
) {
    // Can be null when no software keyboard controller is available, so the Done action calls
    // hide() through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The limit applies to the amount text after the currency is removed, and the decimal point
    // counts toward it.
    val maxValue = 10
    // Accepts digits with at most one decimal point, for example "12.5", ".5" or "12.". remember
    // builds the Regex once instead of on every recomposition.
    val regex = remember { Regex("[0-9]*\\.?[0-9]*") }
    Row(
        modifier = Modifier
            .padding(end = 5.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = itemText,
                style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary)
            )
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Card(
                modifier = Modifier
                    .width(67.dp)
                    .height(32.dp)
                    .background(Color.Transparent),
                shape = RoundedCornerShape(45),
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 11.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Both the text and the cursor come from the parameters, so the cursor is
                        // set to the end on each recomposition. The currency prefix can never be
                        // edited away for good, because it is prepended again every time.
                        BasicTextField(
                            value = TextFieldValue(
                                currency + amount,
                                TextRange((amount.length + currency.length))
                            ),
                            onValueChange = {
                                var value: String
                                it.text.apply {
                                    // Every occurrence of the currency text is removed, so only
                                    // the numeric part is checked and passed on.
                                    value = replace(currency, "")
                                    // An input such as "12345678901" (11 characters) returns from
                                    // the lambda without a callback, so the keystroke is dropped.
                                    if (value.length > maxValue) return@BasicTextField
                                    // Empty and digits-only values skip the regex and go straight
                                    // to the callback.
                                    if (!(value.isEmpty() || TextUtils.isDigitsOnly(value))) {
                                        // Values with more than one dot or with other characters,
                                        // such as "1.2.3" or "1a", fail here and are ignored.
                                        if (value.matches(regex)) {
                                            // A leading dot is dropped, so ".5" becomes "5".
                                            if (value.startsWith(".")) {
                                                onValueChanged(value.removePrefix("."))
                                            } else {
                                                // A 10-character value ending in a dot, such as
                                                // "123456789.", loses the dot and becomes
                                                // "123456789", since no decimal digit could follow
                                                // within the limit.
                                                if (value.endsWith(".")
                                                    && value.length == maxValue
                                                ) {
                                                    value = value.removeSuffix(".")
                                                }

                                                // Keep at most two decimal places
                                                if (value.count { it == '.' } == 1) {
                                                    // For "12.345" this gives ["12", "345"], and the
                                                    // next lines emit "12.34". For "12." the fractional
                                                    // part is empty, so "12." is passed on unchanged.
                                                    val amt = value.split(".")
                                                    if (amt.size == 2 && amt[1].length > 2) {
                                                        onValueChanged(amt[0] + "." + amt[1].substring(0, 2))
                                                    } else {
                                                        onValueChanged(value)
                                                    }
                                                } else {
                                                    onValueChanged(value)
                                                }
                                            }
                                        }
                                    } else {
                                        onValueChanged(value)
                                    }
                                }
                            },
                            modifier = Modifier
                                .onFocusChanged { onFocusChange(it) }
                                .focusRequester(focusRequester),
                            textStyle = TextStyle(
                                textAlign = TextAlign.Start
                            ),
                            keyboardOptions = options,
                            keyboardActions = KeyboardActions(onDone = {
                                keyboardController?.hide()
                            }),
                            singleLine = true
                        )
                    }
                },
                border = BorderStroke(
                    1.dp,
                    if (isInvalidAmount)
                        Theme.color.border.inputCritical
                    else
                        Theme.color.border.accent
                )
            )
            // The message sits under the card in the same column, so it shares the card's left
            // alignment.
            if (isInvalidAmount) {
                Text(
                    text = stringResource(id = R.string.payment_toast_invalid_amount),
                    modifier = Modifier.padding(top = 8.dp),
                    color = Theme.color.text.critical,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
