/*
 * Chooses which warning dialog, if any, to show before activating Stripe card or Square payments,
 * based on which other providers PaymentPreference reports as already active. The extension
 * returns a pair of string resources for the title and description, or null when there is no
 * conflict to report. Checks run in a fixed order, so only the first active provider found is
 * named in the dialog.
 */
@file:JvmName("ActivationDialogContentKt")

package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentPreference

fun PaymentMode.getDialogTitleAndSubTitle(): ActivationDialogContent? {
    return when (this) {
        PaymentMode.STRIPE_CARD -> {
            // Order matters: with both LawPay and PayPal active, the LawPay message wins because
            // it is checked first.
            if (PaymentPreference.isLawPayActivated) {
                return ActivationDialogContent(
                    R.string.payment_lawpay_already_enabled,
                    R.string.payment_disable_lawpay_to_integrate_stripe,
                )
            } else if (PaymentPreference.isPayPalActivated) {
                return ActivationDialogContent(
                    R.string.payment_paypal_already_enabled,
                    R.string.payment_disable_paypal_to_integrate_stripe,
                )
            } else if (PaymentPreference.isSquareActivated) {
                return ActivationDialogContent(
                    R.string.payment_square_already_enabled,
                    R.string.payment_disable_square_to_integrate_stripe,
                )
            } else {
                // Null tells the caller there is nothing to warn about.
                null
            }
        }
        PaymentMode.SQUARE -> {
            if (PaymentPreference.isLawPayActivated) {
                return ActivationDialogContent(
                    R.string.payment_lawpay_already_enabled,
                    R.string.payment_disable_lawpay_to_integrate_square,
                )
            } else if (PaymentPreference.isPayPalActivated) {
                return ActivationDialogContent(
                    R.string.payment_paypal_already_enabled,
                    R.string.payment_disable_paypal_to_integrate_square,
                )
            } else if (PaymentPreference.isStripeActivated) {
                return ActivationDialogContent(
                    R.string.payment_stripe_already_activated,
                    R.string.payment_disable_stripe_to_integrate_square,
                )
            } else {
                null
            }
        }

        else ->
            null

    }
}
