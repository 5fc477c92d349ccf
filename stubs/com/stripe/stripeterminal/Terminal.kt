/*
 * Stand-in for the Stripe Terminal SDK 4.x (no registry serves that API). The Tap to Pay reader is
 * the phone's own NFC hardware, a device that cannot be had here: this stand-in lets the payment
 * code run and takes no payment. Discovery finds no reader, so no reader ever connects, and every
 * call that needs a connected reader fails with a TerminalException.
 */
package com.stripe.stripeterminal

import android.app.Application
import android.content.Context
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.log.LogLevel

class Terminal private constructor(
    val tokenProvider: ConnectionTokenProvider,
    val listener: TerminalListener,
) {
    /** No reader can be connected on this stand-in. */
    val connectedReader: Reader? = null

    fun discoverReaders(
        config: DiscoveryConfiguration,
        discoveryListener: DiscoveryListener,
        callback: Callback
    ): Cancelable {
        discoveryListener.onUpdateDiscoveredReaders(emptyList())
        callback.onSuccess()
        return Cancelable.Completed
    }

    fun connectReader(reader: Reader, config: ConnectionConfiguration, callback: ReaderCallback) {
        callback.onFailure(TerminalException("Reader ${reader.id} is not available"))
    }

    fun retrievePaymentIntent(clientSecret: String, callback: PaymentIntentCallback) {
        callback.onFailure(TerminalException(NO_READER))
    }

    fun collectPaymentMethod(paymentIntent: PaymentIntent, callback: PaymentIntentCallback): Cancelable {
        callback.onFailure(TerminalException(NO_READER))
        return Cancelable.Completed
    }

    fun confirmPaymentIntent(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        callback.onFailure(TerminalException(NO_READER))
    }

    companion object {
        private const val NO_READER = "No reader is connected"
        private var instance: Terminal? = null

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun initTerminal(
            context: Context,
            logLevel: LogLevel,
            tokenProvider: ConnectionTokenProvider,
            listener: TerminalListener
        ) {
            instance = Terminal(tokenProvider, listener)
        }

        @JvmStatic
        fun getInstance(): Terminal =
            instance ?: throw IllegalStateException("initTerminal must be called before getInstance")
    }
}

/** Stand-in part of the Stripe Terminal SDK: nothing to set up for an application here. */
object TerminalApplicationDelegate {
    @JvmStatic
    fun onCreate(application: Application) = Unit
}
