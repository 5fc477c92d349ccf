package com.nordevio.paymentplugin.paymentWidget.quickPayment.util

/**
 * Payment origin; NONE means no source applies.
 */
internal enum class PaymentSource {
    APPOINTMENT,
    QUICK_PAYMENT,
    NONE
}
