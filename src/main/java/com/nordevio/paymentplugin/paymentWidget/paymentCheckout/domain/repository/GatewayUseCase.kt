package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import kotlin.coroutines.cancellation.CancellationException

class GatewayUseCase(
    private val paymentChargeRepository: PaymentChargeRepository,
) {
    /**
     * Any exception from the repository, other than cancellation, becomes a failed Result
     * instead of propagating to the caller.
     */
    suspend fun fetchPaymentProviders(): Result<Unit> {
        return runCatching {
            paymentChargeRepository.fetchPaymentProviders()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
