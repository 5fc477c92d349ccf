/*
 * Implements the repository by passing each call to the API inside runCatching, so thrown
 * exceptions come back as failed Results instead of propagating. Two operations also write to
 * PaymentPreference: a config fetch stores the supported countries, and creating a location stores
 * the new location's id as the selected one.
 */
package com.nordevio.paymentplugin.taptopay

import com.nordevio.paymentplugin.utils.PaymentPreference

internal class TapToPayRepositoryImpl(
    private val api: TapToPayApi
) : TapToPayRepository {

    override suspend fun fetchTapToPayConfig(): Result<TapToPayConfig> = runCatching {
        // Supported countries are stored only when the API call returns normally.
        api.fetchTapToPayConfig().also { data ->
            PaymentPreference.tapToPaySupportedCountries = data.androidSupportedCountries
        }
    }

    override suspend fun createConnectionToken(): Result<TapToPayConnectionToken> = runCatching {
        api.createConnectionToken()
    }

    override suspend fun fetchTapToPayLocations(): Result<List<TapToPayLocation>> = runCatching {
        api.fetchTapToPayLocations()
    }

    override suspend fun createPaymentIntent(paymentIntentRequest: TapToPayPaymentIntentRequest): Result<TapToPayPaymentIntentDetails> = runCatching {
        api.createPaymentIntent(paymentIntentRequest)
    }

    override suspend fun saveTapToPayLocation(location: TapToPayLocation): Result<TapToPayLocation> = runCatching {

        // A missing address fails the Result with IllegalStateException before any API call is
        // made.
        val locationAddress = location.address ?: throw IllegalStateException("New location address must not be null")
        val request = TapToPayCreateLocationRequest(
            name = location.name,
            address = locationAddress
        )
        val savedLocation = api.saveTapToPayLocation(request)

        // Save stripe location id to preferences
        saveSelectedStripeLocationLocally(savedLocation.id)
        savedLocation
    }

    override fun saveSelectedStripeLocationLocally(locationId: String): Result<Unit> = runCatching {
        PaymentPreference.tapToPaySelectedLocationId = locationId
    }

}
