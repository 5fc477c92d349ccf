/*
 * Renders the booking-page payment settings: a header, then three switch rows for accepting
 * payment, requiring full payment and requiring a deposit. The composables hold no state of their
 * own. Every checked flag, the deposit text and its unit come in as parameters, and every change
 * goes back out through the callbacks, so the caller decides the new values. Turning on the
 * deposit switch animates in a value field. Picking the amount unit then also reveals a short note
 * under that field.
 */
package com.nordevio.paymentplugin.payment_preference.presentation.preference.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonSwitchButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.charge_and_reduction.composables.ChargeOrReductionValueField

/**
 * Emits its header, rows and animated block as siblings with no wrapping container, so how they
 * stack depends on the parent layout that calls it.
 */
@Composable
fun BookingPagePaymentLayout(
    acceptPaymentChecked: Boolean,
    onAcceptPaymentClick: () -> Unit,
    requireFullPaymentChecked: Boolean,
    onRequireFullPaymentClick: () -> Unit,
    requireDepositChecked: Boolean,
    onRequireDepositClick: () -> Unit,
    itemValue: String,
    isDepositValueEnabled: Boolean,
    itemValueChange: (String) -> Unit,
    currencySymbol: String,
    selectedUnit: ChargeOrReductionUnit,
    depositUnitChange: (ChargeOrReductionUnit) -> Unit,
) {
    PaymentPreferenceHeaderItem(titleRes = R.string.payment_customer_booking, subtitleRes = R.string.payment_customer_booking_description)
    // The click callback is passed by position, so it lands in the helper's onClick and serves
    // both the row tap and its switch.
    PaymentPreferenceItem(titleText = R.string.payment_accept_payment, descriptionText = R.string.payment_accept_payment_description, isSwitchChecked = acceptPaymentChecked, onAcceptPaymentClick)
    PaymentPreferenceItem(titleText = R.string.payment_require_full_payment, descriptionText = R.string.payment_require_full_payment_description, isSwitchChecked = requireFullPaymentChecked, onRequireFullPaymentClick)
    PaymentPreferenceItem(titleText = R.string.payment_require_deposit, descriptionText = R.string.payment_require_deposit_description, isSwitchChecked = requireDepositChecked, onRequireDepositClick)
    // The deposit block stays in composition only while requireDepositChecked is true. It expands
    // and fades in when the switch turns on, and shrinks and fades out when it turns off.
    AnimatedVisibility(
        visible = requireDepositChecked,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut()
    ) {
        Column {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
            // The field gets the same selectedUnit that drives the nested note below, so a unit
            // picked through depositUnitChange also decides whether that note shows.
            ChargeOrReductionValueField(
                visible = isDepositValueEnabled,
                errorResId = R.string.payment_type_deposit,
                itemValue = itemValue,
                itemValueChange = itemValueChange,
                currencySymbol = currencySymbol,
                selectedUnit = selectedUnit,
                onUnitChange = depositUnitChange
            )

            // The note appears only when the unit is AMOUNT. Switching to any other unit collapses
            // it with the same animation as the outer block.
            AnimatedVisibility(
                visible = selectedUnit == ChargeOrReductionUnit.AMOUNT,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id =  R.string.payment_deposit_amount_message),
                    style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.tertiary, fontSize = 12.sp)
                )
            }
        }
    }
}

/**
 * One switch row: the title and switch share a line, with the description underneath. Both texts
 * come from string resource ids.
 */
@Composable
private fun PaymentPreferenceItem(
    titleText: Int,
    descriptionText: Int,
    isSwitchChecked: Boolean,
    onClick: () -> Unit,
) {
    // Padding comes before clickable, so the 16dp top gap lies outside the pressable area. The
    // remembered interaction source keeps the ripple state across recompositions.
    Column(
        modifier = Modifier
            .padding(top = 16.dp)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = ripple(
                color = Theme.color.pressState.primary
            ), onClick = onClick),
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(id = titleText), style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.primary, lineHeight = 22.sp))
            // The switch calls the same onClick as the row, so tapping either one asks the caller
            // to toggle. The switch's checked value only changes once the caller passes a new
            // isSwitchChecked.
            CommonSwitchButton(checked = isSwitchChecked, onClick = {onClick()})
        }
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
        // The description is limited to 80% of the column width, so it never spans the full row.
        Text(text = stringResource(id = descriptionText), modifier = Modifier.fillMaxWidth(0.8f), style = Theme.typography.text.t14.regular.copy(color = Theme.color.text.secondary, lineHeight = 22.sp))
    }
}
