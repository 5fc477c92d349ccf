/*
 * Carries the data for a Square payment intent: the reference id, amount and line items must be
 * given, while product keys and end-customer details default to null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response

import com.nordevio.paymentplugin.api.model.PaymentLineItem
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.taptopay.EndCustomerDetails

data class SquarePaymentIntentRequest(
    val referenceId: String,
    val productKeys: List<String>? = null,
    val endCustomerDetails: EndCustomerDetails? = null,
    val amountMoney: AmountMoney,
    val lineItems: List<PaymentLineItem>
)
