/*
 * Holds the analytics component names that events are grouped under, as compile-time string
 * constants.
 */
package com.nordevio.paymentplugin.utils

/**
 * PAYMENT_CHECKOUT has the same text that TapToPayUseCase.trackEvent writes as a literal, so
 * changing it here does not reach that call.
 */
internal object FirebaseAnalyticsComponents {
    const val SUBSCRIPTION_RETRY = "Premium Retry"

    const val PAYMENT_PREFERENCES = "Payment Preferences"
    const val QUICK_PAYMENTS = "Quick Payments"
    const val BOOKING_PAGE_PAYMENTS = "Booking Page Payments"
    const val TRANSACTION_HISTORY = "Transaction History"

    //Payment Checkout
    const val PAYMENT_CHECKOUT = "Payment Checkout"

    const val PAYMENT_OPTIONS = "Payment Options"

    const val PAYMENTS_REFUND = "Payments Refund"

    const val PAYMENT_RECEIPT = "Payment Receipt"

    const val PAYMENT_PROVIDER_ACTIVATION = "Payment Provider activation"

    const val TAKE_PAYMENTS = "Take Payments"

    //Payment Invoice
    const val ADD_ITEM = "Add Item"
    const val ADD_DISCOUNT = "Add Discount Checkout"
}
