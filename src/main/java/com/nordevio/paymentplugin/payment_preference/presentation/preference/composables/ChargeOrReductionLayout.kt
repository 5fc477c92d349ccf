/*
 * Renders the charges-and-reductions section of the payment preference screen as a flat run of
 * composables: a section header, an optional titled list of charges, an optional titled list of
 * reductions, and an always-present add button. ChargeOrReductionLayout walks each list and emits
 * one ChargeOrReductionItem row per entry, binding that entry's list index and segment into the
 * callbacks so the caller learns which entry was tapped. No state is kept here apart from a
 * remembered interaction source per row, and every change is reported back through the callbacks.
 * The elements have no wrapping container, so their stacking depends on the caller's layout.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.ChargeOrReductionUiState

import kotlin.collections.emptyList

@Composable
internal fun ChargeOrReductionLayout(
    currencySymbol: String,
    charges: List<ChargeOrReductionUiState> = emptyList(),
    reductions: List<ChargeOrReductionUiState> = emptyList(),
    onEditClick: (position: Int, segment: ChargeOrReductionSegment) -> Unit,
    onDeleteChargeClicked: (position: Int) -> Unit,
    onDeleteReductionClicked: (position: Int) -> Unit,
    onAddChargeOrReductionClick: () -> Unit
) {
    PaymentPreferenceHeaderItem(
        R.string.payment_charges_and_reductions,
        R.string.payment_charges_and_reductions_description
    )

    // The caption and its rows appear only when the list has entries, so with both default empty
    // lists only the section header and the add button remain.
    if (charges.isNotEmpty()) {
        Text(
            text = stringResource(R.string.payment_charges_header),
            modifier = Modifier.padding(top = 16.dp),
            style = Theme.typography.text.t10.strong.copy(
                color = Theme.color.text.tertiary,
                letterSpacing = 1.sp,
                lineHeight = 16.sp
            )
        )
        // The index is the position within the charges list alone, so the caller must pair it with
        // the CHARGE segment to find the entry.
        charges.forEachIndexed { index, state ->
            ChargeOrReductionItem(
                currencySymbol = currencySymbol,
                state = state,
                onEditClick = { onEditClick.invoke(index, ChargeOrReductionSegment.CHARGE) },
                onDeleteClick = {
                    onDeleteChargeClicked.invoke(index)
                }
            )
        }
    }

    if (reductions.isNotEmpty()) {
        Text(
            text = stringResource(R.string.payment_reductions_header),
            modifier = Modifier.padding(top = 16.dp),
            style = Theme.typography.text.t10.strong.copy(
                color = Theme.color.text.tertiary,
                letterSpacing = 1.sp,
                lineHeight = 16.sp
            )
        )
        // Indices restart at zero here: with three charges, the first reduction still reports
        // position 0, which is why edit passes the REDUCTION segment and deletion uses its own
        // callback.
        reductions.forEachIndexed { index, state ->
            ChargeOrReductionItem(
                currencySymbol = currencySymbol,
                state = state,
                onEditClick = { onEditClick.invoke(index, ChargeOrReductionSegment.REDUCTION) },
                onDeleteClick = {
                    onDeleteReductionClicked.invoke(index)
                }
            )
        }
    }

    // Shown whether or not any entries exist; the click carries no position or segment and goes
    // straight to onAddChargeOrReductionClick.
    CommonTextButton(
        modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
        buttonText = stringResource(R.string.payment_add_charges_and_reductions),
        icon = R.drawable.ic_add_more,
        border = BorderStroke(1.dp, Theme.color.border.tertiary),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral
        ),
        textStyle = Theme.typography.text.t14.strong.copy(
            color = Theme.color.text.primary,
            lineHeight = 22.sp
        ),
        contentPadding = PaddingValues(top = 8.dp, end = 12.dp, bottom = 8.dp),
        onClick = onAddChargeOrReductionClick
    )
}

@Composable
private fun ChargeOrReductionItem(
    currencySymbol: String,
    state: ChargeOrReductionUiState,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Remembered so the same interaction source, and its press and ripple state, survives
        // recompositions of this row.
        val interactionSource = remember { MutableInteractionSource() }
        // Taking the remaining width, this inner row is the edit target for both the name and the
        // value, leaving room for the spacer and delete button; padding comes after clickable, so
        // the vertical padding is part of the tappable, rippling area.
        Row(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onEditClick
                )
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name is trimmed and only its first character title-cased, so "  service fee"
            // shows as "Service fee"; an empty name stays empty, and weight(1f) lets a long name
            // shrink to one ellipsized line instead of pushing out the value.
            Text(
                text = state.name
                    .trim()
                    .replaceFirstChar { it.titlecase() },
                modifier = Modifier.weight(1f),
                style = Theme.typography.text.t14.regular.copy(lineHeight = 22.sp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // AMOUNT puts the symbol directly before the value with no space, so "$" and 5 give
            // "$5"; any other unit appends a percent sign, giving "5%".
            Text(
                text = (if (state.unit == ChargeOrReductionUnit.AMOUNT) currencySymbol.plus(state.value) else "${state.value}%"),
                style = Theme.typography.text.t14.strong.copy(lineHeight = 22.sp)
            )
        }

        Spacer(modifier = Modifier.width(8.dp))
        // Kept outside the clickable inner row, so tapping the close icon triggers only deletion
        // and never edit.
        IconButton(
            onClick = onDeleteClick,
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close_transparent_background),
                    contentDescription = stringResource(id = R.string.payment_remove_charge_reduction_description)
                )
            }
        )
    }
}
