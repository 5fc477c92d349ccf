/*
 * Carries the data for creating a payment: product and customer keys, line items, total amount,
 * and identifiers.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request

import com.nordevio.paymentplugin.api.model.LineItem
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

/**
 * Every property is a nullable var defaulting to null, so an empty instance is valid.
 */
data class CreatePaymentRequest(
    var productKey: String? = null,
    var endCustomerKey: String? = null,
    var line_items: List<LineItem>? = null,
    var amount_money: AmountMoney? = null,
    var uniqueId: String? = null,
    var customerName: String? = null,
    var paymentIntentId: String? = null
)
