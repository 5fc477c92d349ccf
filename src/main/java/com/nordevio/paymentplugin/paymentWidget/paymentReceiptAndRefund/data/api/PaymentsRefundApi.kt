/*
 * Declares the Retrofit call that posts a refund for one transaction and returns the wrapped
 * refund response.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.api

import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response.RefundResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentsRefundApi {

    /**
     * The leading slash resolves against the base URL's host root, and each path value is
     * URL-encoded when substituted.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/{gateWay}/refund/{cashBrandID}/{accountID}/{transactionId}")
    suspend fun refundPayment(
        @Path("gateWay") gateWay: String,
        @Path("cashBrandID") cashBrandID:String,
        @Path("accountID") accountID:String,
        @Path("transactionId") transactionId:String,
        @Body rawInput:String
    ): Response<RefundResponse>
}
