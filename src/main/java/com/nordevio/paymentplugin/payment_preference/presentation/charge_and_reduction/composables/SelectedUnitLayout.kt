/*
 * Renders a two-segment toggle that picks whether a charge or reduction is entered as a fixed
 * amount, labelled with the currency symbol, or as a percentage. The caller owns the selection: it
 * passes `selectedUnit` in and receives taps through `onUnitChange`. The highlight moves only once
 * the caller recomposes with a new unit. Each segment is a bordered, clickable box, and the two
 * shapes round opposite outer corners so the pair reads as one pill.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit

@Composable
fun SelectedUnitLayout(
    currencySymbol: String,
    selectedUnit: ChargeOrReductionUnit,
    onUnitChange: (ChargeOrReductionUnit) -> Unit
) {
    // The amount segment comes first and the percentage segment second, which matches
    // `startRoundedShape` and `endRoundedShape` rounding only the outer corners.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A segment is highlighted only when `selectedUnit` equals its own unit. Tapping it
        // reports that unit even if it is already selected.
        SelectedUnitItem(
            text = currencySymbol,
            selected = selectedUnit == ChargeOrReductionUnit.AMOUNT,
            shape = startRoundedShape,
            onClick = {
                onUnitChange(ChargeOrReductionUnit.AMOUNT)
            }
        )
        SelectedUnitItem(
            text = "%",
            selected = selectedUnit == ChargeOrReductionUnit.PERCENTAGE,
            shape = endRoundedShape,
            onClick = {
                onUnitChange(ChargeOrReductionUnit.PERCENTAGE)
            }
        )
    }
}

@Composable
private fun SelectedUnitItem(
    text: String,
    selected: Boolean,
    shape: Shape,
    onClick: () -> Unit
) {
    // `clip` comes before `clickable` so the ripple stays inside the rounded shape. `padding`
    // comes last, so the whole 40dp box is tappable. With 10dp of vertical padding on each side,
    // 20dp is left for the text.
    Column(
        modifier = Modifier
            .height(40.dp)
            .clip(shape)
            .border(
                width = 1.dp,
                shape = shape,
                color = if (selected) Theme.color.border.inputActive else Theme.color.border.input
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(horizontal = 24.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            style = Theme.typography.text.t12.regular
        )
    }
}

@Preview
@Composable
private fun SelectedUnitLayoutPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SelectedUnitLayout(
            currencySymbol = "₹",
            selectedUnit = ChargeOrReductionUnit.PERCENTAGE,
            onUnitChange = {}
        )
    }
}

/**
 * Only the start corners are rounded; the end corners stay square where this segment meets the
 * percentage segment.
 */
private val startRoundedShape = RoundedCornerShape(
    topStart = 8.dp,
    bottomStart = 8.dp
)

private val endRoundedShape = RoundedCornerShape(
    topEnd = 8.dp,
    bottomEnd = 8.dp
)
