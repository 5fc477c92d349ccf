/*
 * Asks the checkout repository for a Stripe client secret for a given payment type and optional
 * payment method id, and returns the response as is.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.data.jdo.response.StripeClientSecretResponse
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType

data class StripePaymentUseCase(
    private val paymentCheckoutRepository: PaymentCheckoutRepository,
    private val countryDtoList: CountryDtoList
) {

    suspend fun fetchClientSecret(
        paymentType: PaymentType,
        paymentMethodId: String?,
    ): StripeClientSecretResponse? {
        // A null payment method id is sent as an empty string, so the repository always gets a
        // non-null id; a null response is passed straight back to the caller.
        return paymentCheckoutRepository.createStripeClientSecret(paymentType, paymentMethodId.orEmpty())
    }

}
