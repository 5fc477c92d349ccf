/*
 * Shows one tappable, bordered row for a booking extra fee: the fee title, a signed amount and a
 * trailing arrow. The amount string is built first from the operation type and the value kind, and
 * the same operation type also sets the amount's colour. Taps and long presses go to the caller's
 * lambdas through rememberUpdatedState holders, so the gesture handler keeps calling the current
 * callbacks.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingOperationType

@Composable
fun CustomerBookingExtraFeesItem(
    feeTitle: String,
    operationType: CustomerBookingOperationType,
    value: String,
    valueType: String,
    onClickEvent: () -> Unit,
    onLongPressEvent: () -> Unit
    ) {
    // The result depends on two things: operationType sets the sign, and valueType set to exactly
    // "value" selects a currency amount, while any other string selects a percentage. For example,
    // deduction with "value" and "10" and no stored currency symbol gives "-$10", and addition
    // with "percent" and "5" gives "+5%".
    val feeValue = run {
        when (operationType) {
            // When ContactAppPreferences.currencySymbol is null, "$" is used as the symbol.
            CustomerBookingOperationType.addition -> if(valueType.equals("value"))"+${ContactAppPreferences.currencySymbol?:"$"}$value"
            else "+$value%"
            CustomerBookingOperationType.deduction ->if(valueType.equals("value"))"-${ContactAppPreferences.currencySymbol?:"$"}$value"
            else "-$value%"
        }
    }
    // pointerInput(Unit) never restarts its block, so the handler would otherwise keep the
    // callbacks from the first composition; reading .value at gesture time calls whatever lambdas
    // the latest recomposition passed.
    val currentOnClickEvent = rememberUpdatedState(onClickEvent)
    val currentOnLongPressEvent = rememberUpdatedState(onLongPressEvent)
    // The border is applied before the padding, so the 16dp inset falls inside the rounded
    // outline. The title's weight makes it take the width left over and shrink with an ellipsis,
    // which keeps the amount and arrow at their natural width.
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(52.dp)
        .border(width = 1.dp, shape = RoundedCornerShape(12.dp),color = Theme.color.background.neutralActive)
        .padding(horizontal = 16.dp)
        .pointerInput(Unit) {
            // When a long press is detected, only onLongPress runs and onTap does not.
            detectTapGestures(
                onLongPress = {
                    currentOnLongPressEvent.value.invoke()
                },
                onTap = {
                    currentOnClickEvent.value.invoke()
                })
        }, verticalAlignment = Alignment.CenterVertically){

        // Fee Title
        Text(
            modifier = Modifier.weight(6f),
            text = feeTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t16.regular.copy(color = Theme.color.text.primary)
        )

        // Fee Value
        Text(
            text = feeValue,
            modifier = Modifier.padding(horizontal = 16.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.text.t16.strong.copy(color =
            if(operationType== CustomerBookingOperationType.addition)Theme.color.text.primary else Theme.color.text.critical
            ))

        // Arrow Icon
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_right_arrow_new),
            contentDescription = "Right Arrowe",
            colorFilter = ColorFilter.tint(Theme.color.background.accent)
        )
    }
}
