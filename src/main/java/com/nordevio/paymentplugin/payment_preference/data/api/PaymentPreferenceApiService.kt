/*
 * Retrofit interface that reads and replaces a customer's payment policy at one endpoint. Both
 * calls pass the customer key as a query parameter and use the same DTO, which the update call
 * both sends and returns.
 */
package com.nordevio.paymentplugin.payment_preference.data.api

import com.nordevio.paymentplugin.payment_preference.data.dto.PaymentPreferenceDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface PaymentPreferenceApiService {
    @GET("api/v1/payment-policy")
    suspend fun getPaymentPreferenceDetails(
        @Query("customerKey") customerKey: String,
    ): PaymentPreferenceDto

    @PUT("api/v1/payment-policy")
    suspend fun updatePaymentPreferenceDetails(
        @Query("customerKey") customerKey: String,
        @Body request: PaymentPreferenceDto
    ): PaymentPreferenceDto
}
