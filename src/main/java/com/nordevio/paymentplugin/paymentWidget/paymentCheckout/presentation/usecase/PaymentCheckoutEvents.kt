/*
 * Defines the closed set of events the payment checkout screen can emit, each carrying at most one
 * value.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

sealed class PaymentCheckoutEvents {
    /**
     * This is the only event that carries a PaymentMode; the others below carry a Boolean or
     * nothing.
     */
    data class OnPaymentModeClicked(val method: PaymentMode) : PaymentCheckoutEvents()
    data class IsProgressBar(val isProgressBar: Boolean) : PaymentCheckoutEvents()
    data class OnDialogStateChanged(val state: Boolean) : PaymentCheckoutEvents()
    data class OnErrorDialogStateChanged(val state: Boolean) : PaymentCheckoutEvents()
    data class OnSquarePOSError(val state: Boolean) : PaymentCheckoutEvents()
    data class OnStripePaymentCanceled(val isStripePaymentCanceled: Boolean) :
        PaymentCheckoutEvents()

    data class IsStripeClientSecret(val isStripeClientSecret: Boolean) : PaymentCheckoutEvents()
    /**
     * Declared as a data object, so it has no payload and every reference is the same instance.
     */
    data object OnTransactionReset : PaymentCheckoutEvents()

}
