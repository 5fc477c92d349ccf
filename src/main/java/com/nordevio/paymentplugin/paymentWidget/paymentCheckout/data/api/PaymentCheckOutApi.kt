/*
 * Declares the Retrofit checkout endpoints, all POSTs: creating a cash payment, getting a Stripe
 * client secret, saving Stripe and Square transactions against an account, and creating a Square
 * payment intent. Most send a body the caller has already serialized to a String and return a
 * Retrofit Response, so callers check the status themselves. createSquarePaymentIntent instead
 * takes a typed body and returns the parsed body directly, so a non-success status is thrown as an
 * exception. The brand ID is sent in the path for some endpoints and in the X-Business-ID header
 * for others.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.api

import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.request.SquarePaymentIntentResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.CreatePaymentResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.SquarePaymentIntentRequest
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.StripeClientSecretResponse

import java.util.UUID

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentCheckOutApi {


    /**
     * The caller must put the JSON text in rawInput; the header marks the body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/cash/payment/{cashBrandID}/{accountID}")
    suspend fun createCashPayment(
        @Path("cashBrandID") cashBrandID: String,
        @Path("accountID") accountID: String,
        @Body rawInput: String
    ): Response<CreatePaymentResponse>

    /**
     * The brand goes in the X-Business-ID header and the customer key as a query parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/stripe-v3/moto/payment-intents")
    suspend fun getStripeClientSecret(
        @Header("X-Business-ID") stripeBrandID: String,
        @Query("customerKey") customerKey: String,
        @Body rawInput: String
    ): Response<StripeClientSecretResponse>

    /**
     * The brand and account go in the path, and the body is the caller's pre-serialized string.
     */
    @POST("/api/stripeV2/saveTransaction/{stripeBrandID}/{accountID}")
    suspend fun syncStripePayments(
        @Path("stripeBrandID") stripeBrandID: String,
        @Path("accountID") accountID: String,
        @Body rawInput: String
    ): Response<CreatePaymentResponse>

    /**
     * The date range, transaction ID and reference type are sent as query parameters alongside the
     * body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/square/syncTransaction/{squareBrandID}/{accountID}")
    suspend fun syncSquarePayments(
        @Path("squareBrandID") squareBrandID: String,
        @Path("accountID") accountID: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("transactionId") transactionId: String,
        @Query("transactionRefType") transactionRefType: String,
        @Body rawInput: String
    ): Response<CreatePaymentResponse>

    /**
     * The default Idempotency-Key is a new UUID on every call, so a retry that relies on the
     * default is not deduplicated by the key. To make retries share a key, the caller must pass
     * the same value each time. accountId is sent as the customerKey query parameter.
     */
    @POST("/api/square/online-checkout/pos")
    suspend fun createSquarePaymentIntent(
        @Header("X-Business-ID") squareBrandId : String,
        @Header("Idempotency-Key") idempotencyKey : String = UUID.randomUUID().toString(),
        @Query("customerKey") accountId : String,
        @Body squarePaymentIntentRequest: SquarePaymentIntentRequest
    ) : SquarePaymentIntentResponse

}
