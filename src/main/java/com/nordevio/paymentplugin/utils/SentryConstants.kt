/*
 * Holds fixed text labels in two nested groups. Tag gives short descriptions of single failures in
 * activation, reader connection, device and country support, and payment intent steps. Category
 * gives the broader buckets those failures fall under. Every entry is a compile-time constant, so
 * its text is copied into each place that reads it, and a changed value only takes effect where
 * that code is rebuilt.
 */
package com.nordevio.paymentplugin.utils

object SentryConstants {

    /**
     * Each value is a readable sentence rather than a code, so any edit changes the reported text.
     * All values here are distinct; two failures sharing one text could no longer be told apart.
     */
    object Tag {
        const val ACTIVATION = "Activation"
        const val TERMINAL_NOT_AVAILABLE_ERROR = "Terminal not available"
        const val TERMINAL_CONNECTION_ERROR = "Terminal connection error"
        const val T2P_DISABLED = "Tap to Pay disabled"
        const val UNSUPPORTED_DEVICE = "Unsupported device"
        const val STRIPE_CONNECTION_REQUIRED = "Stripe connection required"
        const val STRIPE_CONNECTION_FAILED = "Stripe connection failed"
        const val UNSUPPORTED_COUNTRY = "Unsupported country"
        const val UNSUPPORTED_CURRENCY = "Unsupported currency"
        const val LOCATION_DISABLED = "Location is disabled"
        const val FAILED_TO_FETCH_PAYMENT_INTENT = "Failed to fetch payment intent"
        const val FAILED_TO_CONFIRM_PAYMENT_INTENT = "Payment confirmation failed"
        const val CANCELLED_BY_USER = "Cancelled by user"
        const val READER_DISCOVERY_FAILURE = "Readers discovery callback failure"
        const val FAILED_TO_RETRIEVE_PAYMENT_INTENT = "Failed to retrieve payment intent"
        const val FAILED_TO_CANCEL_COLLECT_PAYMENT_METHOD = "Failed to cancel collecting payment method"
        const val FAILED_TO_CAPTURE_PAYMENT_INTENT = "Failed to capture payment intent"
        const val MISSING_PAYMENT_INTENT_ID = "Missing payment intent ID"
        const val UNKNOWN_ERROR = "Unknown error"
        const val COUNTRY_CODE_FOR_ACCOUNT_IS_NULL = "Account country code for account is null or blank"
        const val FAILED_TO_FETCH_SUPPORTED_COUNTRIES = "Fetching TTP supported countries failed"
        const val FAILED_TO_FETCH_STRIPE_CURRENCY = "Failed to fetch payment providers and Stripe account currency"
        const val FAILED_TO_FETCH_LOCATIONS = "Failed to fetch locations"
        const val READER_ID_IS_NULL_ERROR = "Reader ID is null"
    }

    /**
     * All values except T2P share the "T2P - " prefix and add a phase: pre-payment, configuration,
     * payment or unknown.
     */
    object Category {
        const val T2P = "T2P"
        const val PRE_PAYMENT = "T2P - Pre-payment Error"
        const val CONFIGURATION = "T2P - Configuration Error"
        const val PAYMENT = "T2P - Payment Error"
        const val UNKNOWN = "T2P - Unknown Error"
    }
}
