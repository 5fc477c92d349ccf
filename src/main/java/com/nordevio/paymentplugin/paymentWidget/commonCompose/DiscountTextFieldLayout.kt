/*
 * Renders a labelled single-line amount field for a discount, showing the caller's value behind a
 * currency prefix, with an optional error line beneath. The field is controlled: each edit is
 * stripped of the prefix, filtered and trimmed, then passed to onValueChanged. The shown text
 * changes only once the caller passes a new contentText back in.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.getTextFieldColors

@Composable
fun DiscountTextFieldLayout(
    headerText: String,
    contentText: String,
    prefix: String = "$",
    onValueChanged: (String) -> Unit,
    isError: Boolean = false,
    errorText: String = "",
    modifier: Modifier = Modifier
) {
    // Matches digits with at most one dot, where either side may be empty; remember keeps one
    // compiled instance across recompositions.
    val regex: Regex = remember { Regex("[0-9]*\\.?[0-9]*") }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The value is rebuilt from contentText on every recomposition, and the selection is set
        // past prefix plus content, so the caret stays at the end. An empty contentText omits the
        // prefix so the placeholder shows.
        TextField(
            value = TextFieldValue(
                text = if (contentText.isNotEmpty()) "$prefix$contentText" else contentText,
                selection = TextRange(contentText.length + prefix.length)
            ),
            // Accepts at most 10 characters of a decimal amount, keeping up to two fractional digits
            onValueChange = { changedString ->
                var tempString = changedString.text.replace(prefix, "")
                if (tempString.length > 10) {
                    // Over-long input returns without a callback, so an 11th character is simply
                    // discarded and the field keeps its old text.
                    return@TextField
                }
                if (tempString.isEmpty() || TextUtils.isDigitsOnly(tempString)) {
                    // Empty or all-digit input is reported unchanged. Any other input must match
                    // the regex; text such as '1.2.3' or letters gets no callback and is dropped.
                    onValueChanged(tempString)
                    return@TextField
                }
                if (regex.matches(tempString)) {
                    if (tempString.startsWith(".")) {
                        // A leading dot is removed, so '.' typed into an empty field reports an
                        // empty string and '.5' reports '5'.
                        onValueChanged(tempString.removePrefix("."))
                        return@TextField
                    }
                    if (tempString.endsWith(".") && tempString.length == 10) {
                        // At the 10-character limit a trailing dot is dropped, so '123456789.'
                        // reports '123456789'.
                        tempString = tempString.removeSuffix(".")
                    }
                    if (tempString.count { it == '.' } == 1) {
                        val splitString = tempString.split(".")
                        // Extra fractional digits are cut, not rounded: '12.345' reports '12.34'.
                        if (splitString.size == 2 && splitString[1].length > 2) {
                            val newValue = splitString[0] +
                                    "." + splitString[1].substring(0, 2)
                            onValueChanged(newValue)
                        } else {
                            onValueChanged(tempString)
                        }
                    } else {
                        onValueChanged(tempString)
                    }
                }
            },
            modifier = modifier.fillMaxWidth(),
            textStyle = Theme.typography.text.t14.regular.copy(
                color = Theme.color.text.primary
            ),
            label = {
                Text(
                    text = headerText,
                    style = Theme.typography.text.t12.regular.copy(textAlign = TextAlign.Left)
                )
            },
            placeholder = {
                Text(
                    text = "${prefix}0",
                    style = Theme.typography.text.t14.regular
                )
            },
            isError = isError,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            maxLines = 1,
            colors = getTextFieldColors()
        )
        // The error text is shown only when isError is true; otherwise errorText is ignored.
        if (isError) {
            Text(
                text = errorText,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 5.dp
                ),
                style = Theme.typography.text.t12.regular.copy(
                    color = Theme.color.text.critical
                )
            )
        }
    }
}
