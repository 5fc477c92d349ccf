/*
 * Sort direction for payment history queries, holding the string the API receives.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentHistory

enum class PaymentHistoryOrder(val order: String) {
    ASCENDING("asc"),
    DESCENDING("desc")
}
