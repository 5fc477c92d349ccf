/*
 * Renders the payment preference screen: a header with back and save actions above a scrolling
 * area that holds the booking-page payment settings, a divider, and then the charges and
 * reductions section. The screen keeps no state of its own. Every value arrives as a parameter and
 * every user action leaves through a callback, so the caller must supply updated values for
 * toggles, deposit edits or list changes to appear. The same currencySymbol is passed to both the
 * deposit layout and the charge/reduction layout.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeaderWithButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.ChargeOrReductionUiState

/**
 * The charges and reductions lists default to empty, so callers may omit them. Indices passed to
 * the edit and delete callbacks come from ChargeOrReductionLayout and refer to positions within
 * these lists.
 */
@Composable
fun PaymentPreferenceScreen(
    onBackPressed: () -> Unit,
    saveEnabled: Boolean,
    onSaveClicked: () -> Unit,
    acceptPaymentEnabled: Boolean,
    onAcceptPaymentClick: () -> Unit,
    fullPaymentRequired: Boolean,
    onRequireFullPaymentClick: () -> Unit,
    depositRequired: Boolean,
    onRequireDepositClick: () -> Unit,
    depositValue: String,
    depositEnabled: Boolean,
    depositValueChange: (String) -> Unit,
    currencySymbol: String,
    selectedUnit: ChargeOrReductionUnit,
    depositUnitChange: (ChargeOrReductionUnit) -> Unit,
    charges: List<ChargeOrReductionUiState> = listOf(),
    reductions: List<ChargeOrReductionUiState> = listOf(),
    onEditClicked: (Int, ChargeOrReductionSegment) -> Unit,
    onDeleteChargeClicked: (Int) -> Unit,
    onDeleteReductionClicked: (Int) -> Unit,
    onAddChargeOrReductionClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = false) {
                // Exposes Compose test tags as view resource IDs so external UI automation can
                // find them. With mergeDescendants set to false, child nodes stay separately
                // addressable.
                testTagsAsResourceId = true
            }
            .background(color = Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Whether the save button is enabled depends only on saveEnabled. This screen does not
        // track whether anything has changed.
        CommonHeaderWithButton(
            title = stringResource(R.string.payment_payment_preference),
            trailingText = stringResource(R.string.payment_common_save),
            trailingEnabled = saveEnabled,
            onBackClick = onBackPressed,
            trailingButtonClick = onSaveClicked,
        )
        // The 24dp horizontal padding applies only to the list content, so the header above it
        // keeps the full screen width.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 24.dp)
        ) {
            // All content sits in one item, so the whole form is composed together and scrolls as
            // a single block.
            item {
                BookingPagePaymentLayout(
                    acceptPaymentChecked = acceptPaymentEnabled,
                    onAcceptPaymentClick = onAcceptPaymentClick,
                    requireFullPaymentChecked = fullPaymentRequired,
                    onRequireFullPaymentClick = onRequireFullPaymentClick,
                    requireDepositChecked = depositRequired,
                    onRequireDepositClick = onRequireDepositClick,
                    itemValue = depositValue,
                    isDepositValueEnabled = depositEnabled,
                    itemValueChange = depositValueChange,
                    currencySymbol = currencySymbol,
                    selectedUnit = selectedUnit,
                    depositUnitChange = depositUnitChange
                )
                Spacer(modifier = Modifier.height(24.dp))
                Divider(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Theme.color.border.tertiary
                )
                // Edits go through one callback that receives the index together with a
                // ChargeOrReductionSegment. Deletes use a separate callback for each list.
                ChargeOrReductionLayout(
                    currencySymbol = currencySymbol,
                    charges = charges,
                    reductions = reductions,
                    onEditClick = { index, segment -> onEditClicked(index, segment) },
                    onDeleteChargeClicked = onDeleteChargeClicked,
                    onDeleteReductionClicked = onDeleteReductionClicked,
                    onAddChargeOrReductionClick = onAddChargeOrReductionClick
                )
            }
        }
    }
}
