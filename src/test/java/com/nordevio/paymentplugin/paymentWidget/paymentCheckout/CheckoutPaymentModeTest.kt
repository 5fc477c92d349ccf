/*
 * Builds PaymentsCheckoutState directly and reads its derived selectedPaymentMode and
 * paymentModes, so the choice of modes is tested without any view model or network.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout

import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which ways to pay the checkout offers, and which it picks first. */
class CheckoutPaymentModeTest {

    /**
     * Every provider starts off, NFC starts on and the user is not an admin; osSupported is always
     * true here.
     */
    private fun checkout(square: Boolean = false, tapToPay: Boolean = false, cash: Boolean = false, stripe: Boolean = false, nfc: Boolean = true, admin: Boolean = false) =
        PaymentsCheckoutState(
            cashActivated = cash, squareActivated = square, stripeActivated = stripe, tapToPayEnabled = tapToPay,
            userIsAdminOrOwner = admin, nfcSupported = nfc, osSupported = true
        )

    @Test
    fun squareComesFirstThenTapToPayThenCashThenCard() {
        // With every provider on, Square wins.
        assertEquals(PaymentMode.SQUARE, checkout(square = true, tapToPay = true, cash = true, stripe = true).selectedPaymentMode)
        // Without Square, Tap to Pay comes first.
        assertEquals(PaymentMode.TAP_TO_PAY, checkout(tapToPay = true, cash = true, stripe = true).selectedPaymentMode)
        // Without NFC, Tap to Pay drops out and cash is picked.
        assertEquals(PaymentMode.CASH, checkout(tapToPay = true, cash = true, stripe = true, nfc = false).selectedPaymentMode)
        assertEquals(PaymentMode.STRIPE_CARD, checkout(stripe = true).selectedPaymentMode)
        // With no provider on, no mode is selected.
        assertEquals(null, checkout().selectedPaymentMode)
    }

    @Test
    fun tapToPayNeedsStripeOrAnAdminAndSquareHidesIt() {
        // For a non-admin, Tap to Pay without Stripe is skipped and cash is picked; an admin gets
        // Tap to Pay.
        assertEquals(PaymentMode.CASH, checkout(tapToPay = true, cash = true).selectedPaymentMode)
        assertEquals(PaymentMode.TAP_TO_PAY, checkout(tapToPay = true, cash = true, admin = true).selectedPaymentMode)
        // With Square on, Tap to Pay is left out of the list entirely.
        assertEquals(listOf(PaymentMode.SQUARE, PaymentMode.CASH), checkout(square = true, tapToPay = true, cash = true).paymentModes)
        assertEquals(listOf(PaymentMode.TAP_TO_PAY, PaymentMode.STRIPE_CARD), checkout(tapToPay = true, stripe = true).paymentModes)
    }
}
