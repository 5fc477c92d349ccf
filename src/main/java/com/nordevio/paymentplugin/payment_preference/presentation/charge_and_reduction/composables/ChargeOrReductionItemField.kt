/*
 * Shows a text input for an item name with an animated error row beneath it. The caller holds the
 * name and receives edits through itemNameChange, and isVisible drives both the field's error
 * styling and the error row, keeping them in step.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun ChargeOrReductionItemField(
    headerText: String,
    suggestionText: String,
    itemName: String,
    itemNameChange: (String) -> Unit,
    errorCount: Int,
    isVisible: Boolean,
) {
    // remember keeps one FocusRequester across recompositions, so the effect below targets the
    // requester given to the field.
    val itemNameFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, this runs only on first composition, so later recompositions do not pull
    // focus back.
    LaunchedEffect(Unit) {
        itemNameFocusRequester.requestFocus()
    }
    AnimatedContent(headerText) {
    }
    Spacer(modifier = Modifier.height(4.dp))
    BorderedInputField(
        value = itemName,
        onValueChange = itemNameChange,
        suggestionText = suggestionText,
        requester = itemNameFocusRequester,
        isError = isVisible
    )
    // The row expands and fades in when isVisible turns true, and shrinks and fades out when it
    // turns false.
    AnimatedVisibility(
        visible = isVisible,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        Column {
            Spacer(modifier = Modifier.height(4.dp))
            ItemInputFieldError(errorCount)
        }
    }
}

@Preview
@Composable
private fun ChargeOrReductionItemFieldPreview() {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // With isVisible true, the preview shows the error state with a count of 2.
        ChargeOrReductionItemField(
            "Charge name",
            "Eg: Discount",
            "Tax",
            {},
            2,
            isVisible = true
        )
    }
}
