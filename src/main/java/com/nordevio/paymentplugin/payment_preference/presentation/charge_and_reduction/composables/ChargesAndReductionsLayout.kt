/*
 * Renders a two-option segmented selector for choosing between charges and reductions. The public
 * layout holds no selection state: the caller passes in the selected segment and a click callback.
 * Each item compares that value with its own segment to pick its border colour, and reports a tap
 * as that segment. The start and end shapes round only the outer corners, so the pair reads as one
 * control.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment

/**
 * Only the left corners are rounded, for the first item. The end shape mirrors this on the right,
 * so the touching inner edges stay square.
 */
private val startRoundedShape = RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp)
private val endRoundedShape = RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp)

@Composable
fun ChargesAndReductionsLayout(
    selectedItem: ChargeOrReductionSegment,
    onItemClick: (ChargeOrReductionSegment) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(vertical = 24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both items take weight 0.5, so each fills half of the row's width whatever the label
        // length.
        ChargeReductionSegmentItem(
            modifier = Modifier.weight(0.5f),
            selected = selectedItem == ChargeOrReductionSegment.CHARGE,
            shape = startRoundedShape,
            iconRes = R.drawable.ic_charges,
            textRes = R.string.payment_charges,
            onClick = {
                onItemClick(ChargeOrReductionSegment.CHARGE)
            }
        )

        ChargeReductionSegmentItem(
            modifier = Modifier.weight(0.5f),
            selected = selectedItem == ChargeOrReductionSegment.REDUCTION,
            shape = endRoundedShape,
            iconRes = R.drawable.ic_reductions,
            textRes = R.string.payment_reductions,
            onClick = {
                onItemClick(ChargeOrReductionSegment.REDUCTION)
            }
        )
    }
}

@Composable
private fun ChargeReductionSegmentItem(
    modifier: Modifier,
    selected: Boolean,
    shape: Shape,
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit,
){
    // Remembered so the same instance survives recomposition, keeping this item's ripple state
    // stable.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before clickable so the ripple stays inside the rounded shape. Padding comes
    // last, inside the clickable area, so the whole padded box responds to taps.
    Column(
        modifier = modifier
            .clip(shape = shape)
            .border(
                width = 1.dp,
                color = if (selected) Theme.color.border.inputActive else Theme.color.border.input,
                shape = shape,
            )
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = Theme.color.pressState.primary),
                onClick = onClick
            )
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The null description leaves screen readers to the text label below.
        Icon(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(4.dp))

        // A single line with ellipsis keeps a long label from making this item taller than its
        // neighbour.
        Text(
            text = stringResource(id = textRes),
            style = Theme.typography.text.t14.strong.copy(lineHeight = 22.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Preview
@Composable
private fun ChargesAndReductionsLayoutPreview() {
    // With REDUCTION selected, the end item shows the active border and the start item the default
    // one.
    val segment = ChargeOrReductionSegment.REDUCTION
    ChargesAndReductionsLayout(
        selectedItem = segment,
        onItemClick = {}
    )
}
