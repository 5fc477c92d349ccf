/*
 * Suspending contract to load and store one customer's payment preference by customer key, each
 * call wrapping its outcome in a Result.
 */
package com.nordevio.paymentplugin.payment_preference.domain.repository

import com.nordevio.paymentplugin.payment_preference.domain.model.PaymentPreference

interface PaymentPreferenceRepository {
    suspend fun fetchPaymentPreferenceDetails(customerKey: String): Result<PaymentPreference>

    suspend fun updatePaymentPreferenceDetails(
        customerKey: String,
        preference: PaymentPreference
    ): Result<PaymentPreference>
}
