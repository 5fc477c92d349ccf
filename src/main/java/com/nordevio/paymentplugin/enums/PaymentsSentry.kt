/*
 * Fixed labels for payment error reporting. Each entry carries the text passed on as a Sentry
 * feature tag or message. Payment also serves as the module tag in captureMessagePayment, and as
 * its default feature tag.
 */
package com.nordevio.paymentplugin.enums

enum class PaymentsSentry(val baseValue: String) {
    /**
     * Payment's baseValue is the module tag on every captured message and the log tag, so changing
     * it regroups all reported payment events.
     */
    Payment("Payment"),
    Stripe("Stripe"),
    UnableToFetchTransaction("Unable to fetch transaction history"),
    FailedToDeActivate("Failed to deactivate Payment Gateway"),
    FailedToActivate("Failed to activate Payment Gateway"),
    FailedToFetch("Failed to fetch"),
    FailedToFetchActiveGateway("Failed to fetch active gateway"),
    FailedToFetchTransaction("Failed to fetch transaction history"),
    TransactionFailed("Transaction Failed"),
    RefundInComplete("Refund inComplete"),
    RefundFailed("Refund failed"),
    StringFormatError("String format error"),
    InvalidAmount("Invalid Amount"),
    ShareReceiptURLFailed("Failed to generate pdfURL"),
    /**
     * Most entries describe a failure, and their baseValue reads as a sentence that can serve as a
     * message title.
     */
    StripeClientSecret("Failed to generate Stripe Client secret for stripe"),
    StripePublicAccountInitFailed("Failed to initialize stripe public account"),
    CurrencyConversionFailed("Failed to Convert Currency"),
    StripePaymentSheetFailed("Failed to open stripe Payment sheet"),
    PosLaunchFailed("Square POS launch failed"),
    PosReturnedError("Square POS-App returned an error"),
    ErrorSavingSquareLocation("Error saving square location"),
    ErrorUpdatingSquareLocation("Failed to update square location")
}
