/*
 * Shows a full-screen confirmation after a payment mode is activated: a centred check icon, a
 * spacer, then a message chosen by matching the given string to a PaymentMode. Stripe card gets a
 * two-part title and body block, cash and Square get one line each, and any other or unmatched
 * value gets empty text. The previews at the end render the public layout with each mode's own
 * value.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

@Composable
fun ActivationSuccessfulLayout(paymentModeValue: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The align call needs the Column's scope, which is why this modifier is built inside the
        // content lambda.
        val successIcon = Modifier
            .size(30.dp)
            .align(alignment = Alignment.CenterHorizontally)

        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_generic_check),
            contentDescription = stringResource(com.nordevio.paymentplugin.R.string.payment_activated_icon),
            modifier = successIcon,
            tint = Theme.color.icon.primary
        )
        Spacer(modifier = Modifier.height(16.dp))

        // A string matching no entry gives null here, so it takes the else branch below rather
        // than the Stripe layout.
        val paymentMode = paymentModeValue.toPaymentMode()
        if (paymentMode == PaymentMode.STRIPE_CARD)
            StripeSuccessfulActivationLayout()
        else
            Text(
                text = when (paymentMode) {
                    // Maps a mode to its message resource; any other mode, including null, maps to
                    // null, and the elvis then shows an empty string, so an unknown value renders
                    // only the icon and spacer.
                    PaymentMode.CASH -> com.nordevio.paymentplugin.R.string.payment_cash_register_activated
                    PaymentMode.SQUARE -> com.nordevio.paymentplugin.R.string.payment_square_successfully_configured
                    else -> null
                }?.let { stringResource(it) } ?: "",
                color = Theme.color.text.primary,
                style = Theme.typography.text.t16.strong
            )
    }
}

@Composable
private fun StripeSuccessfulActivationLayout() {
    // Horizontal padding keeps the centred body text off the screen edges, while the outer Column
    // centres this whole block vertically.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(com.nordevio.paymentplugin.R.string.payment_stripe_onboarding_done_title),
            style = Theme.typography.text.t16.strong
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(com.nordevio.paymentplugin.R.string.payment_stripe_onboarding_done_content),
            style = Theme.typography.text.t14.regular
                .copy(color = Theme.color.text.secondary),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A value that differs from an entry's value only in letter case still matches; with no match, the
 * result is null.
 */
private fun String.toPaymentMode(): PaymentMode? {
    return PaymentMode.entries.firstOrNull { it.value.equals(this, ignoreCase = true) }
}

// region Previews
@Preview
@Composable
private fun CashActivationSuccessfulLayoutPreview() {
    ActivationSuccessfulLayout(PaymentMode.CASH.value)
}

@Preview
@Composable
private fun StripeActivationSuccessfulLayoutPreview() {
    ActivationSuccessfulLayout(PaymentMode.STRIPE_CARD.value)
}

@Preview
@Composable
private fun SquareActivationSuccessfulLayoutPreview() {
    ActivationSuccessfulLayout(PaymentMode.SQUARE.value)
}
// endregion
