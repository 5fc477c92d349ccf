/* Stand-in part of the Stripe Terminal SDK (see com.stripe.stripeterminal.Terminal): its models. */
package com.stripe.stripeterminal.external.models

import com.stripe.stripeterminal.external.callable.TapToPayReaderListener

enum class ConnectionStatus { NOT_CONNECTED, CONNECTING, CONNECTED }

enum class PaymentStatus { NOT_READY, READY, WAITING_FOR_INPUT, PROCESSING }

enum class DisconnectReason { UNKNOWN, DISCONNECT_REQUESTED }

/**
 * Only the Tap to Pay type exists in this stub, while Stripe's DeviceType also lists its card
 * reader models.
 */
enum class DeviceType { TAP_TO_PAY_DEVICE }

class Reader(val id: String?, val deviceType: DeviceType)

class PaymentIntent(val id: String?, val amount: Long = 0L)

class TerminalException(message: String, cause: Throwable? = null) : Exception(message, cause)

class ConnectionTokenException(message: String, cause: Throwable? = null) : Exception(message, cause)

sealed class DiscoveryConfiguration {
    class TapToPayDiscoveryConfiguration(val isSimulated: Boolean) : DiscoveryConfiguration()
}

sealed class ConnectionConfiguration {
    class TapToPayConnectionConfiguration(
        val locationId: String,
        val autoReconnectOnUnexpectedDisconnect: Boolean,
        val tapToPayReaderListener: TapToPayReaderListener?,
    ) : ConnectionConfiguration()
}
