/*
 * Request data for creating a Tap to Pay payment intent: reference, amount, line items and capture
 * method, plus optional product keys, customer details and reader.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.paymentplugin.api.model.PaymentLineItem
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney

data class TapToPayPaymentIntentRequest(
    val productKeys: List<String>?,
    val referenceId: String,
    val endCustomerDetails: EndCustomerDetails?,
    val amountMoney: AmountMoney,
    val lineItems: List<PaymentLineItem>,
    val readerId: String? = null,
    val captureMethod: String,
)
