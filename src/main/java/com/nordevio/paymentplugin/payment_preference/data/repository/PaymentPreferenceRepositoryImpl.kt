package com.nordevio.paymentplugin.payment_preference.data.repository

import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.paymentplugin.payment_preference.data.api.PaymentPreferenceApiService
import com.nordevio.paymentplugin.payment_preference.data.mapper.toDomain
import com.nordevio.paymentplugin.payment_preference.data.mapper.toDto
import com.nordevio.paymentplugin.payment_preference.domain.model.PaymentPreference
import com.nordevio.paymentplugin.payment_preference.domain.repository.PaymentPreferenceRepository
import javax.inject.Inject

/**
 * Implementation of PaymentPreferenceRepository.
 * 
 * Handles integration with the PaymentPreference API endpoints with
 * error handling using Result wrapper.
 */
class PaymentPreferenceRepositoryImpl @Inject constructor(
    val paymentPreferenceApiService: PaymentPreferenceApiService
) : PaymentPreferenceRepository {

    /**
     * Fetches payment preference details by customerKey.
     * Maps the DTO response to domain model.
     */
    override suspend fun fetchPaymentPreferenceDetails(customerKey: String) = paymentPreferenceApiService.runSuspendCatching {
        getPaymentPreferenceDetails(customerKey).toDomain()
    }

    /**
     * Updates payment preference details.
     * Maps domain model to DTO for API request, and DTO response back to domain model.
     */
    override suspend fun updatePaymentPreferenceDetails(
        customerKey: String,
        preference: PaymentPreference
    ) = paymentPreferenceApiService.runSuspendCatching {
        // This resolves to the API service's method through the lambda receiver, not to this
        // override. The returned model comes from the response, not from the given preference.
        updatePaymentPreferenceDetails(
            customerKey = customerKey,
            request = preference.toDto()
        ).toDomain()
    }
}
