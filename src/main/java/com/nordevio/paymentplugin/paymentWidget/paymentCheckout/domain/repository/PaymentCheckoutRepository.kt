/*
 * Declares the suspend operations the checkout domain uses to create payments with Square, Stripe
 * and cash. The Stripe client secret request takes a payment method id, while Stripe payment sync
 * takes a payment intent id. Most methods return a nullable CreatePaymentResponse.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.CreatePaymentResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.StripeClientSecretResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType

interface PaymentCheckoutRepository {

  /**
   * Unlike the other members, this reports its outcome through a Result instead of a nullable
   * response.
   */
  suspend fun createSquarePaymentIntent(paymentType: PaymentType): Result<String>
  suspend fun createSquarePaymentSync(
    totalAmount: String,
    startDate: String,
    endDate: String,
    posTransactionId: String,
    lineItem: List<LineItemJdo>,
    productKey: String,
    customerKey: String
  ): CreatePaymentResponse?

  suspend fun createStripeClientSecret(
    paymentType: PaymentType,
    paymentMethodId: String
  ): StripeClientSecretResponse?

  suspend fun createStripePaymentSync(
    paymentType: PaymentType,
    paymentIntentId: String
  ): CreatePaymentResponse?

  suspend fun createCashPayment(paymentType: PaymentType): CreatePaymentResponse?
}
