/*
 * Renders the checkout's payment modes as a two-column grid of selectable tiles and reports taps
 * back through a callback. PaymentModes reads PaymentsCheckoutState, works out per tile whether
 * the mode is active, whether the device supports it and whether it is selected, and passes these
 * as flags to PaymentModeItem. PaymentModeItem only turns those flags into colours and radio state
 * and forwards every tap upward. Selection is never changed here; a new state must arrive for a
 * tile to show as picked. The private previews feed fixed states to show the tap-to-pay
 * combinations.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.BackgroundColors
import com.nordevio.androiddesignsystem.components.attributes.TextColors
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.CustomRadioButton
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

@Composable
internal fun PaymentModes(
    state: PaymentsCheckoutState,
    onGatewaySelected: (PaymentMode) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // One grid cell is produced per entry of state.paymentModes, addressed by index, so the
        // order of that list is the reading order: left to right, then row by row across the two
        // fixed columns.
        items(state.paymentModes.size) { index ->
            val mode = remember(state.paymentModes[index].ordinal) { state.paymentModes[index] }
            // Tap to pay counts as active only when Stripe is activated or the user is an admin or owner
            val isStripeActivatedForStaffIncluded =
                remember(mode.ordinal, state.stripeActivated, state.userIsAdminOrOwner) {
                    // Any mode other than TAP_TO_PAY is always active. Example: stripeActivated
                    // false and userIsAdminOrOwner true still yields true for TAP_TO_PAY.
                    mode != PaymentMode.TAP_TO_PAY || state.stripeActivated || state.userIsAdminOrOwner
                }
            val isDeviceSupported =
                remember(mode.ordinal, state.nfcSupported, state.osSupported) {
                    // && binds tighter than ||, so this reads mode != TAP_TO_PAY || (nfcSupported
                    // && osSupported). Example: nfcSupported false with osSupported true makes
                    // only the tap-to-pay tile unsupported.
                    mode != PaymentMode.TAP_TO_PAY || state.nfcSupported && state.osSupported
                }
            val isSelected =
                remember(mode.ordinal, state.selectedPaymentMode?.ordinal ?: -1, isStripeActivatedForStaffIncluded, isDeviceSupported) {
                    // A mode that the state marks as selected is still drawn unselected when it is
                    // inactive or unsupported, so a stale tap-to-pay selection never shows a
                    // checked radio.
                    state.selectedPaymentMode == mode && isStripeActivatedForStaffIncluded && isDeviceSupported
                }

            // Activity and device support go to separate parameters because the item uses them
            // differently: support drives the greyed-out look, while activity only affects the
            // border.
            PaymentModeItem(
                isActive = isStripeActivatedForStaffIncluded,
                isEnabled = isDeviceSupported,
                isSelected = isSelected,
                onGatewaySelected = onGatewaySelected,
                paymentMode = mode
            )
        }
    }
}

@Composable
fun PaymentModeItem(
    isActive: Boolean,
    isEnabled: Boolean,
    isSelected: Boolean,
    onGatewaySelected: (PaymentMode) -> Unit,
    paymentMode: PaymentMode,
) {
    // The highlighted border needs all three flags. An inactive but supported tap-to-pay tile
    // keeps the input border even when selected in state.
    val borderColor =
        if (isActive && isSelected && isEnabled) Theme.color.border.primary else Theme.color.border.input
    val backgroundColors: BackgroundColors = Theme.color.background
    // Background, icon tint and title colour depend only on isEnabled, so an inactive tile keeps
    // its normal colours.
    val backgroundColor = if (!isEnabled) backgroundColors.neutralDisabled else backgroundColors.canvas
    // A null filter leaves the vector icon in its own colours; the tertiary tint is applied only
    // to unsupported tiles.
    val iconColorFilter = if (!isEnabled) ColorFilter.tint(Theme.color.icon.tertiary) else null
    val textColors: TextColors = Theme.color.text
    val textColor = if (!isEnabled) textColors.tertiary else textColors.primary

    // The whole tile is clickable and passes paymentMode to the callback whatever the three flags
    // are; they do not gate the tap here.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary)
            ) { onGatewaySelected(paymentMode) }
    ) {
        // The radio button sits at the Box's top-start corner, and the full-size Column below is
        // layered over it. The radio's own click forwards the same mode as the tile click.
        CustomRadioButton(Modifier.padding(10.dp), isSelected) { onGatewaySelected(paymentMode) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(paymentMode.iconResId),
                contentDescription = "card",
                modifier = Modifier.size(20.dp),
                colorFilter = iconColorFilter
            )
            // Only the top padding separates the label row from the icon; the row is centred by
            // the Column's horizontal alignment.
            Row(modifier = Modifier.padding(top = 5.dp)) {
                // Both card processors share the generic card label plus a provider suffix. Every
                // other mode shows its own title resource.
                if (paymentMode != PaymentMode.STRIPE_CARD && paymentMode != PaymentMode.SQUARE) {
                    Text(
                        text = stringResource(paymentMode.titleResId),
                        color = textColor,
                        style = Theme.typography.text.t14.regular
                    )
                } else {
                    // This branch uses fixed primary and tertiary colours instead of textColor,
                    // and each part is cut to one ellipsized line so both fit in a half-width
                    // cell.
                    Text(
                        text = stringResource(R.string.payment_card),
                        color = Theme.color.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.text.t14.regular
                    )
                    Text(
                        text = if (paymentMode == PaymentMode.STRIPE_CARD) {
                            stringResource(R.string.payment_by_stripe)
                        } else {
                            stringResource(R.string.payment_by_square)
                        },
                        modifier = Modifier.padding(start = 5.dp),
                        color = Theme.color.text.tertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = Theme.typography.text.t14.regular
                    )
                }
            }
        }
    }
}

/**
 * This preview shows Stripe activated with NFC and OS support, so any tap-to-pay tile is both
 * active and enabled.
 */
@Composable
@Preview(
    backgroundColor = 0xFFFFFF,
    showBackground = true,
    widthDp = 320
)
private fun PaymentMethodsActiveAndSupportedPreview() {
    Column {
        val state = PaymentsCheckoutState(
            cashActivated = true,
            squareActivated = false,
            stripeActivated = true,
            tapToPayEnabled = true,
            userIsAdminOrOwner = false,
            nfcSupported = true,
            osSupported = true
        )
        PaymentModes(
            state = state,
            onGatewaySelected = {}
        )
    }
}

/**
 * NFC is unsupported here, so any tap-to-pay tile is drawn with the disabled background, tint and
 * text while still counting as active.
 */
@Composable
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, widthDp = 320)
private fun PaymentMethodsActiveNotSupportedPreview() {
    Column {
        val state = PaymentsCheckoutState(
            cashActivated = true,
            squareActivated = false,
            stripeActivated = true,
            tapToPayEnabled = true,
            userIsAdminOrOwner = false,
            nfcSupported = false,
            osSupported = true
        )
        PaymentModes(
            state = state,
            onGatewaySelected = {}
        )
    }
}

/**
 * Stripe is not activated, but the user is an admin or owner, so any tap-to-pay tile still counts
 * as active.
 */
@Composable
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, widthDp = 320)
private fun PaymentMethodsSupportedNotActiveForAdminOrOwnerPreview() {
    Column {
        val state =
            PaymentsCheckoutState(
                cashActivated = true,
                squareActivated = false,
                stripeActivated = false,
                tapToPayEnabled = true,
                userIsAdminOrOwner = true,
                nfcSupported = true,
                osSupported = true
            )
        PaymentModes(
            state = state,
            onGatewaySelected = {}
        )
    }
}

/**
 * Stripe is not activated and the user is staff, so any tap-to-pay tile is inactive. It keeps
 * normal colours because the device is supported, but it can never show the primary border or a
 * checked radio.
 */
@Composable
@Preview(backgroundColor = 0xFFFFFF, showBackground = true, widthDp = 320)
private fun PaymentMethodsSupportedNotActiveForStaffPreview() {
    Column {
        val state =
            PaymentsCheckoutState(
                cashActivated = true,
                squareActivated = false,
                stripeActivated = false,
                tapToPayEnabled = true,
                userIsAdminOrOwner = false,
                nfcSupported = true,
                osSupported = true
            )
        PaymentModes(
            state = state,
            onGatewaySelected = {}
        )
    }
}
