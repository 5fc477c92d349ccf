/*
 * Names where a payment began: an appointment, quick payment or neither.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.util

enum class PaymentSource {
    APPOINTMENT,
    QUICK_PAYMENT,
    NONE
}
