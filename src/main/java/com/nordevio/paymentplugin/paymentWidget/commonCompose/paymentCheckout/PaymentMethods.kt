/*
 * Renders the checkout's list of payment gateways as selectable rows, one per gateway enabled in
 * PaymentPreference, in the order Square, Card, Cash. PaymentMethod holds the selected label in
 * one remembered state and passes it to every MethodItem it emits. Tapping a row or its
 * CustomRadioButton reports the label through onGatewaySelected and then writes it into that
 * state, which redraws the radio buttons. The rows go straight into the caller's layout, so that
 * layout decides how they stack.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.compose.theme.rippleColor
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.Blue500
import com.nordevio.paymentplugin.compose.ui.theme.Grey600
import com.nordevio.paymentplugin.compose.ui.theme.primaryT3
import com.nordevio.paymentplugin.compose.ui.theme.textT6
import com.nordevio.paymentplugin.utils.PaymentPreference

@Composable
fun PaymentMethod(
    itemList: ArrayList<String>,
    paymentType: String,
    selectedButtonColor: Color = Blue500,
    unSelectButtonColor: Color = Grey600,
    onGatewaySelected: (String) -> Unit,
    selectedMethod: String
) {
    val selectedIndex = itemList.indexOf(paymentType)
    // Seeded once from selectedMethod; without a remember key, a later change to selectedMethod
    // does not reset it, so after the first composition only clicks change the selection.
    val selectedItem = remember { mutableStateOf(selectedMethod) }

    // Each enabled gateway gets its own row built on the same state object, so all the rows
    // compare against one value and at most one shows as selected. With Stripe and Cash enabled
    // and Square disabled, two rows appear: Card, then Cash.
    if (PaymentPreference.isSquareActivated) {
        MethodItem(
            selectedItem,
            onGatewaySelected = {
                onGatewaySelected("Square")
            }, selectedButtonColor, unSelectButtonColor, "Square",
        )
    }
    if (PaymentPreference.isStripeActivated)
        MethodItem(
            selectedItem,
            onGatewaySelected = {
                onGatewaySelected("Card")
            }, selectedButtonColor, unSelectButtonColor, "Card",
        )

    if (PaymentPreference.isCashActivated)
        MethodItem(
            selectedItem,
            onGatewaySelected = {
                onGatewaySelected("Cash")
            }, selectedButtonColor, unSelectButtonColor, "Cash",
        )
}

@Composable
fun MethodItem(
    selectedItem: MutableState<String>,
    onGatewaySelected: (String) -> Unit,
    selectedButtonColor: Color,
    unSelectButtonColor: Color,
    item: String
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = Grey600)
    val padding = 5
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 0.dp, top = 15.dp, end = padding.dp, bottom = 12.dp
            )
            .clip(RoundedCornerShape(20.dp))
            .clickable(interactionSource = interactionSource,
                indication = indication,
                onClick = {
                    onGatewaySelected(item)
                    selectedItem.value = item
                }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.weight(0.4f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(
                    id = if (item == "Cash")
                        R.drawable.cash
                    else if (item == "Card")
                        R.drawable.hand_credit_card
                    else R.drawable.ic_payment_square
                ), "card",
                tint = Color.Unspecified
            )

            Text(
                text = item,
                style = primaryT3,
                modifier = Modifier.padding(start = 17.dp),
            )
            // The Card row alone also shows the Stripe logo and the localized payment_by_stripe
            // caption.
            if (item == "Card") {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.logo_stripe),
                    contentDescription = "stripe logo",
                    modifier = Modifier.padding(start = 10.dp)
                )

                Text(
                    text = stringResource(R.string.payment_by_stripe),
                    modifier = Modifier.padding(start = padding.dp),
                    style = textT6
                )
            }
        }

        CustomRadioButton(
            modifier = Modifier,
            selected = selectedItem.value == item,
            onClick = {
                onGatewaySelected(item)
                selectedItem.value = item
            }
        )
    }
}

@Composable
fun CustomRadioButton(
    modifier: Modifier,
    selected: Boolean,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(color = rippleColor)
    Row(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val icon = painterResource(
            id = if (selected)
                R.drawable.radio_button_selected
            else R.drawable.radio_button_unselected
        )
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .background(Color.White, CircleShape)
        )
    }
}
