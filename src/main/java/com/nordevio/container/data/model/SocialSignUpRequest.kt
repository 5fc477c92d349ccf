/*
 * Social signup request carrying the access token, brand, phone parts, time zone, IP and location,
 * with source defaulting to "Android".
 */
package com.nordevio.container.data.model

data class SocialSignUpRequest(
    val accessToken: String,
    val brandId: String,
    val source: String = "Android",
    val countryCode: String,
    val nationalNumber: String,
    val timeZone: String,
    val ipAddress: String,
    val geoLocation: EmailSignupRequest.GeoLocation,
)
