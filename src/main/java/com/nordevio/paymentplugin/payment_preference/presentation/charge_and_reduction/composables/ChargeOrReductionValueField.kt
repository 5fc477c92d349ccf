/*
 * Renders the entry row for a charge or reduction value: an optional title, a numeric bordered
 * field next to a unit selector, and an error message that animates in below. The caller owns all
 * state, passing the text and selected unit in and receiving edits through the two callbacks. The
 * `visible` flag drives both the field's error styling and the message. Children are emitted
 * straight into the caller's layout, with no wrapping container.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit

/**
 * Passed to the input field as its suggestion text.
 */
private const val CHARGE_OR_REDUCTION_FIELD_PLACEHOLDER = "0"

@Composable
fun ChargeOrReductionValueField(
    visible: Boolean,
    @StringRes errorResId: Int,
    itemValue: String,
    itemValueChange: (String) -> Unit,
    currencySymbol: String,
    selectedUnit: ChargeOrReductionUnit,
    onUnitChange: (ChargeOrReductionUnit) -> Unit,
    title: String = "",
) {

    // The default empty title, or any blank one, skips both the text and its 4dp spacer, so the
    // row starts flush.
    if (title.isNotBlank()) {
        Text(
            text = title,
            style = Theme.typography.text.t14.regular.copy(lineHeight = 22.sp)
        )
        Spacer(modifier = Modifier.height(4.dp))
    }

    // The field's weight(1f) gives it whatever width the unit selector leaves, with an 8dp gap
    // between them.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BorderedInputField(
            modifier = Modifier.weight(1f),
            value = itemValue,
            onValueChange = itemValueChange,
            suggestionText = CHARGE_OR_REDUCTION_FIELD_PLACEHOLDER,
            unit = selectedUnit,
            unitText = currencySymbol,
            keyboardType = KeyboardType.Number,
            isError = visible
        )
        // onUnitChange is passed positionally as the third argument.
        SelectedUnitLayout(
            currencySymbol = currencySymbol,
            selectedUnit = selectedUnit,
            onUnitChange
        )
    }

    // The message expands and fades, so content below shifts smoothly rather than jumping.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(4.dp))
            // errorResId is resolved only while this content is composed, which includes the exit
            // animation.
            ValueInputFieldError(
                type = stringResource(errorResId),
            )
        }
    }
}

@Preview
@Composable
private fun ChargeOrReductionValueFieldPreview() {
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // visible = true so the preview shows the error state, with AMOUNT as the unit and "$" as
        // the symbol.
        ChargeOrReductionValueField(
            visible = true,
            errorResId = R.string.payment_type_deposit,
            itemValue = "109",
            itemValueChange = {},
            currencySymbol = "$",
            selectedUnit = ChargeOrReductionUnit.AMOUNT,
            onUnitChange = {},
            title = "value"
        )
    }
}
