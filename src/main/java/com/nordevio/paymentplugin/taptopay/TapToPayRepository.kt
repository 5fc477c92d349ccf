/*
 * Contract for Tap to Pay backend operations (config, connection tokens, locations, payment
 * intents), each returned as a Result, plus a non-suspending local save of the selected location
 * id.
 */
package com.nordevio.paymentplugin.taptopay

interface TapToPayRepository {

    suspend fun fetchTapToPayConfig(): Result<TapToPayConfig>

    suspend fun createConnectionToken(): Result<TapToPayConnectionToken>
    suspend fun fetchTapToPayLocations(): Result<List<TapToPayLocation>>
    suspend fun createPaymentIntent(paymentIntentRequest: TapToPayPaymentIntentRequest): Result<TapToPayPaymentIntentDetails>
    suspend fun saveTapToPayLocation(location: TapToPayLocation): Result<TapToPayLocation>
    fun saveSelectedStripeLocationLocally(locationId: String): Result<Unit>

}
