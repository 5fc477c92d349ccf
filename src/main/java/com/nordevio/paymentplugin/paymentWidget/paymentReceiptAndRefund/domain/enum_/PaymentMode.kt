/*
 * Lists payment modes, each paired with the exact string that toTranslatedValue compares against.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.enum_

enum class PaymentMode(val value: String) {
    CASH("Cash"),
    SQUARE("Square"),
    STRIPE("Stripe"),
    LAWPAY("LawPay"),
    PayPal("PayPal")
}
