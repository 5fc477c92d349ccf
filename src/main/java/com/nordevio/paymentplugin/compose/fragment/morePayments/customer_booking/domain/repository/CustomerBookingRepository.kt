/*
 * Suspending contract for loading and saving customer booking details, exchanging request and
 * response data types.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository

import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.CustomerBookingRequest
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response.CustomerBookingResponse

interface CustomerBookingRepository {

    /**
     * Both calls return a nullable response, so callers must handle null before reading any field.
     */
    suspend fun fetchCustomerBookingDetails(): CustomerBookingResponse?

    suspend fun updateCustomerBookingDetails(request: CustomerBookingRequest): CustomerBookingResponse?

}
