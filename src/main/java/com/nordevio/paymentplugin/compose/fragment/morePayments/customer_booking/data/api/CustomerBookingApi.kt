/*
 * Retrofit calls that fetch and replace a merchant's payment policy at one shared path, each
 * returning the body wrapped in a Response.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.api

import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.CustomerBookingRequest
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response.CustomerBookingResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface CustomerBookingApi {
    /**
     * accountId fills the merchantId path segment; an error status comes back inside Response
     * instead of throwing, so callers must check isSuccessful.
     */
    @GET("api/v1/payments/policy/{merchantId}")
    suspend fun getCustomerBookingDetails(
        @Path("merchantId") accountId: String?,
    ): Response<CustomerBookingResponse>

    @PUT("api/v1/payments/policy/{merchantId}")
    suspend fun updateCustomerBookingDetails(
        @Path("merchantId") accountId: String?,
        @Body request: CustomerBookingRequest
    ): Response<CustomerBookingResponse>
}
