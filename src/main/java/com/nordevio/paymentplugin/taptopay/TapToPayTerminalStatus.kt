/*
 * Defines a closed set of Tap to Pay terminal statuses, each a singleton holding the string
 * resource id of the message it shows. Because the class is sealed with a private constructor, the
 * statuses are exactly the objects listed here, so a `when` over them can be exhaustive.
 */
package com.nordevio.paymentplugin.taptopay

import androidx.annotation.StringRes
import com.nordevio.paymentplugin.R

/**
 * Tap to Pay terminal status with the string resource of its message.
 */
sealed class TapToPayTerminalStatus private constructor(@get:StringRes val messageResId: Int) {
    /** Default status. */
    data object Idle : TapToPayTerminalStatus(R.string.payment_ttp_status_idle)

    /**
     * Data objects compare by identity and print their own name as toString, which makes status
     * changes easy to log and compare.
     */
    data object DiscoveringReader : TapToPayTerminalStatus(R.string.payment_ttp_status_discovering_reader)

    data object ReaderDiscovered : TapToPayTerminalStatus(R.string.payment_ttp_status_reader_discovered)

    data object ReaderConnected : TapToPayTerminalStatus(R.string.payment_ttp_status_reader_connected)

    data object FetchingLocation : TapToPayTerminalStatus(R.string.payment_ttp_status_fetching_location)

    data object PaymentIntentCreated : TapToPayTerminalStatus(R.string.payment_ttp_status_creating_payment_intent)

    data object PaymentIntentRetrieved : TapToPayTerminalStatus(R.string.payment_ttp_status_idle)

    data object PaymentIntentCollected : TapToPayTerminalStatus(R.string.payment_ttp_status_fetching_location)

    data object PaymentIntentConfirmed : TapToPayTerminalStatus(R.string.payment_ttp_status_intent_confirmed)

    data object PaymentIntentCaptured : TapToPayTerminalStatus(R.string.payment_ttp_status_creating_receipt)
}
