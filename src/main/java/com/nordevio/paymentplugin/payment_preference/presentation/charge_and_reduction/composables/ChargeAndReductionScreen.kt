/*
 * Stateless Compose screen for creating or editing a charge or reduction item. Every value it
 * shows and every user action arrive as parameters and callbacks, so the caller owns all state and
 * decides what each edit does. The layout stacks a header, then either a segment selector or a
 * fixed gap in delete mode, then a name field and a value field. Save and optional delete buttons
 * sit at the bottom, pushed down by a weighted spacer. The selected segment sets the name header,
 * suggestion text, value error text and delete label.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit

/**
 * The opt-in is needed for testTagsAsResourceId in the semantics block below. isDeleteMode
 * defaults to false, so callers that only create items can omit it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChargeAndReductionScreen(
    modifier: Modifier,
    @StringRes headerRes: Int,
    onCloseClick: () -> Unit,
    onChargeOrReductionClick: (ChargeOrReductionSegment) -> Unit,
    type: ChargeOrReductionSegment,
    itemName: String,
    nameMaxLength: Int,
    isNameEnabled: Boolean,
    itemNameChange: (String) -> Unit,
    itemValue: String,
    isValueEnabled: Boolean,
    itemValueChange: (String) -> Unit,
    currencySymbol: String,
    selectedUnit: ChargeOrReductionUnit,
    onUnitChange: (ChargeOrReductionUnit) -> Unit,
    onSaveClick: () -> Unit,
    isSaveEnabled: Boolean,
    onDeleteClick: () -> Unit,
    isDeleteMode: Boolean = false,
) {
    // Setting testTagsAsResourceId on the root exposes test tags in this subtree as resource ids
    // for UI testing. The background is applied before the padding, so the canvas colour also
    // fills the 24dp side margins.
    Column(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .background(Theme.color.background.canvas)
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ChargesOrReductionHeader(
            titleRes = headerRes,
            onCloseClick = onCloseClick
        )

        // In delete mode the segment selector is hidden, so the type can no longer be switched.
        // The 24dp spacer keeps a gap under the header in its place.
        if (!isDeleteMode) {
            // Charges and Reductions Layout
            ChargesAndReductionsLayout(
                selectedItem = type,
                onItemClick = onChargeOrReductionClick
            )
        } else {
            Spacer(modifier = Modifier.height(24.dp))
        }

        // The header formats the enum name by lowercasing it and then titlecasing the first
        // character, so CHARGE becomes "Charge". nameMaxLength is passed as errorCount, and
        // isNameEnabled decides whether the field is visible at all.
        ChargeOrReductionItemField(
            headerText = stringResource(
                id = R.string.payment_charge_or_reduction_name,
                type.name.lowercase()
                    .replaceFirstChar { it.titlecase() },
            ),
            suggestionText = stringResource(
                id = if (type == ChargeOrReductionSegment.CHARGE) {
                    // Only CHARGE picks the charge suggestion text. Any other segment falls
                    // through to the reduction text.
                    R.string.payment_charge_item_suggestion_text
                } else {
                    R.string.payment_reduction_item_suggestion_text
                }
            ),
            itemName = itemName,
            itemNameChange = itemNameChange,
            errorCount = nameMaxLength,
            isVisible = isNameEnabled
        )

        Spacer(modifier = Modifier.height(12.dp))

        // isValueEnabled controls whether the value field is shown. The error string resource is
        // chosen by segment in the same way as the suggestion text above.
        ChargeOrReductionValueField(
            visible = isValueEnabled,
            errorResId = if (type == ChargeOrReductionSegment.CHARGE) {
                R.string.payment_type_charge
            } else {
                R.string.payment_type_reduction
            },
            itemValue = itemValue,
            itemValueChange = itemValueChange,
            currencySymbol = currencySymbol,
            selectedUnit = selectedUnit,
            onUnitChange = onUnitChange,
            title = stringResource(R.string.payment_charge_or_reduction_value),
        )

        // push buttons to the bottom
        Spacer(modifier = Modifier.weight(1f))

        // The buttons receive the segment so the delete label can name the item type.
        ChargeOrReductionActionButtons(
            segment = type,
            isDeleteMode = isDeleteMode,
            isSaveEnabled = isSaveEnabled,
            onSaveClick = onSaveClick,
            onDeleteClick = onDeleteClick
        )

        // The trailing 24dp spacer keeps the buttons off the bottom edge.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun ChargeOrReductionActionButtons(
    segment: ChargeOrReductionSegment,
    isDeleteMode: Boolean,
    isSaveEnabled: Boolean,
    onSaveClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // The save button is always shown. When isSaveEnabled is false it uses the disabled background
    // and content colours and ignores clicks.
    CommonTextButton(
        modifier = Modifier.fillMaxWidth(),
        buttonText = stringResource(id = R.string.payment_common_save),
        textStyle = Theme.typography.text.t14.strong.copy(
            lineHeight = 22.sp,
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.accent,
            contentColor = Theme.color.text.onPrimary,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.text.onPrimaryDisabled,
        ),
        textPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        onClick = onSaveClick,
        enabled = isSaveEnabled,
    )

    // The delete button appears only in delete mode, 12dp below save. It has an outlined neutral
    // style so it looks different from the accent-coloured save button.
    if (isDeleteMode) {
        Spacer(modifier = Modifier.height(12.dp))

        // The label passes the segment name fully lowercased, for example "reduction", unlike the
        // titlecased name used in the field header.
        CommonTextButton(
            modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(
                id = R.string.payment_delete_charge_or_reduction,
                segment.name.lowercase()
            ),
            textStyle = Theme.typography.text.t14.strong.copy(
                lineHeight = 22.sp,
            ),
            border = BorderStroke(
                width = 1.dp,
                color = Theme.color.border.secondary
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.neutral,
                contentColor = Theme.color.text.primary,
            ),
            textPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            onClick = onDeleteClick
        )
    }
}

/**
 * This preview shows the delete-mode layout for a reduction. The segment selector and value field
 * are hidden, save is disabled, and both buttons are visible. fillMaxSize gives the column a
 * bounded height, so the weighted spacer can push the buttons down.
 */
@Preview
@Composable
private fun ChargeAndReductionScreenPreview() {
    ChargeAndReductionScreen(
        modifier = Modifier.fillMaxSize(),
        headerRes = R.string.payment_charges_and_reductions_header,
        onCloseClick = { },
        onChargeOrReductionClick = { },
        type = ChargeOrReductionSegment.REDUCTION,
        itemName = "",
        nameMaxLength = 5,
        isNameEnabled = true,
        itemNameChange = { },
        itemValue = "",
        isValueEnabled = false,
        itemValueChange = { },
        currencySymbol = "$",
        selectedUnit = ChargeOrReductionUnit.AMOUNT,
        onUnitChange = { },
        onSaveClick = { },
        isSaveEnabled = false,
        onDeleteClick = { },
        isDeleteMode = true,
    )
}
