/*
 * Lists the ways obtaining a Stripe client secret can fail, each with a default user-facing
 * message that a caller may replace. Because the class is sealed, a when over it can cover all
 * five cases without an else branch.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.exception

/**
 * The message is both overridden and handed to Exception, so the property and the throwable's own
 * message give the same text.
 */
sealed class StripeClientSecretException(override val message: String) : Exception(message) {
    
    class UnknownError(
        override val message: String = "Payment error"
    ) : StripeClientSecretException(message)
    
    class FailedToFetchSecret(
        override val message: String = "Failed to fetch Stripe client secret."
    ) : StripeClientSecretException(message)
    
    class MissingClientSecret(
        override val message: String = "Client secret not found in response."
    ) : StripeClientSecretException(message)
    
    /**
     * The default message names no limit value; pass a custom message to show one.
     */
    class AmountTooLarge(
        override val message: String = "The payment is above the maximum allowed. Enter a lower amount to continue."
    ) : StripeClientSecretException(message)
    
    class AmountTooSmall(
        override val message: String = "The payment is below the minimum allowed. Enter a higher amount to continue."
    ) : StripeClientSecretException(message)
}
