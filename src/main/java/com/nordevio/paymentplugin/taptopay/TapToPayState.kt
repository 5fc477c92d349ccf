/*
 * Holds the Tap to Pay flow's state: terminal status, the pending request, transaction id and SDK
 * intent, an error toast, and flags for progress and location selection.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentToastMessage
import com.stripe.stripeterminal.external.models.PaymentIntent

/**
 * The defaults together give the starting state: Idle, with nothing pending and both flags off.
 */
data class TapToPayState(
    val supportedCountries: Set<String> = emptySet(),
    val terminalStatus: TapToPayTerminalStatus = TapToPayTerminalStatus.Idle,
    val tapToPayPaymentIntentRequest: TapToPayPaymentIntentRequest? = null,
    val tapToPayTransactionId: String? = null,
    /** The SDK [PaymentIntent] of the current Tap to Pay flow, if any. */
    val tapToPayPaymentIntent: PaymentIntent? = null,
    val errorToastMessage: PaymentToastMessage? = null,
    val showProgressBar: Boolean = false,
    val showSelectTapToPayLocationFlow: Boolean = false
)
