/* Stand-in part of the Stripe Terminal SDK (see com.stripe.stripeterminal.Terminal): its callbacks. */
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DisconnectReason
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * The Terminal here stores its ConnectionTokenProvider and TerminalListener but never calls
 * either, whereas Stripe's Terminal fetches connection tokens and reports connection and payment
 * status changes while it connects and takes payments.
 */
interface Callback {
    fun onSuccess()
    fun onFailure(e: TerminalException)
}

/** A running operation that can be stopped; the stand-in's operations end at once. */
interface Cancelable {
    val isCompleted: Boolean
    fun cancel(callback: Callback)

    object Completed : Cancelable {
        override val isCompleted = true
        override fun cancel(callback: Callback) = callback.onSuccess()
    }
}

interface ConnectionTokenCallback {
    fun onSuccess(token: String)
    fun onFailure(e: ConnectionTokenException)
}

interface ConnectionTokenProvider {
    fun fetchConnectionToken(callback: ConnectionTokenCallback)
}

interface DiscoveryListener {
    fun onUpdateDiscoveredReaders(readers: List<Reader>)
}

interface PaymentIntentCallback {
    fun onSuccess(paymentIntent: PaymentIntent)
    fun onFailure(e: TerminalException)
}

interface ReaderCallback {
    fun onSuccess(reader: Reader)
    fun onFailure(e: TerminalException)
}

interface TapToPayReaderListener {
    fun onDisconnect(reason: DisconnectReason) = Unit
}

interface TerminalListener {
    fun onPaymentStatusChange(status: PaymentStatus) = Unit
    fun onConnectionStatusChange(status: ConnectionStatus) = Unit
}
