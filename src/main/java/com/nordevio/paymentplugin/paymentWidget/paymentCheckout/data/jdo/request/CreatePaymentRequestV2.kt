/*
 * Carries another payment-creation request, built from appointment ids, end-customer details,
 * payment line items, the amount and a payment method id.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request

import com.nordevio.paymentplugin.api.model.PaymentLineItem
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.taptopay.EndCustomerDetails

/**
 * All fields default to null, so callers set only the values they have.
 */
data class CreatePaymentRequestV2(
    var appointmentIds: List<String>? = null,
    var endCustomerDetails: EndCustomerDetails? = null,
    var lineItems: List<PaymentLineItem>? = null,
    var amountMoney: AmountMoney? = null,
    var paymentMethodId: String? = null,
    var referenceId: String? = null
)
