/*
 * Declares the Retrofit endpoints for the tap-to-pay backend. Each call is a suspend function, so
 * it must run in a coroutine. The calls fetch terminal locations and the tap-to-pay config, save a
 * location, create a connection token and create a payment intent.
 */
package com.nordevio.paymentplugin.taptopay

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface TapToPayApi {

    @GET("/api/stripe-v3/terminal/locations")
    suspend fun fetchTapToPayLocations(): List<TapToPayLocation>

    @GET("/api/stripe-v3/config/terminal/tap-to-pay")
    suspend fun fetchTapToPayConfig(): TapToPayConfig

    /**
     * This uses the same path as fetchTapToPayLocations; only the HTTP method tells the two calls
     * apart.
     */
    @POST("/api/stripe-v3/terminal/locations")
    suspend fun saveTapToPayLocation(
        @Body paymentIntentRequest: TapToPayCreateLocationRequest,
    ): TapToPayLocation

    @POST("/api/stripe-v3/terminal/tokens")
    suspend fun createConnectionToken(): TapToPayConnectionToken

    @POST("/api/stripe-v3/terminal/payment_intents")
    suspend fun createPaymentIntent(
        @Body paymentIntentRequest: TapToPayPaymentIntentRequest,
    ): TapToPayPaymentIntentDetails
}
