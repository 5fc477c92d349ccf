/*
 * Reads and updates customer booking settings through CustomerBookingApi for the account id kept
 * in PaymentPreference. Both methods take the same steps: return null if no account id is stored,
 * make the call, then return the body only on a successful status.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.repository

import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.api.CustomerBookingApi
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.CustomerBookingRequest
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response.CustomerBookingResponse
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository.CustomerBookingRepository
import com.nordevio.paymentplugin.utils.PaymentPreference

class CustomerBookingRepositoryImpl(
    val customerBookingApi: CustomerBookingApi
): CustomerBookingRepository {

    override suspend fun fetchCustomerBookingDetails(): CustomerBookingResponse? {
        // With no stored account id the API is never called, and callers get the same null as for
        // a failed request.
        val accountId = PaymentPreference.accountId ?: return null

        val response = customerBookingApi.getCustomerBookingDetails(
            accountId = accountId
        )
        // isSuccessful means a 2xx status, yet body() may still be null; exceptions from the call
        // are not caught here.
        return if (response.isSuccessful) {
            response.body()
        }else {
            null
        }
    }

    override suspend fun updateCustomerBookingDetails(request: CustomerBookingRequest): CustomerBookingResponse? {
        val accountId = PaymentPreference.accountId ?: return null
        val response = customerBookingApi.updateCustomerBookingDetails(
            accountId, request
        )
        return if (response.isSuccessful) {
            response.body()
        } else {
            null
        }
    }

}
