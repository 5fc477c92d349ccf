package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.paymentplugin.repository.PaymentChargeRepository

class GatewayUseCase(
    private val paymentChargeRepository: PaymentChargeRepository,
) {
    /**
     * Any exception from the repository becomes a failed Result instead of propagating to the
     * caller.
     */
    suspend fun fetchPaymentProviders(): Result<Unit> {
        return runCatching {
            paymentChargeRepository.fetchPaymentProviders()
        }
    }
}
