/*
 * Gathers the fields of an email sign-up request, including a nested geographic location.
 */
package com.nordevio.container.data.model

/**
 * Only login, password, firstName, brandId and geoLocation must be passed; the rest default to
 * empty text, and source defaults to Android.
 */
data class EmailSignupRequest(
    val login: String,
    val password: String,
    val firstName: String,
    val brandId: String,
    val accountName: String = "",
    val countryCode: String = "",
    val deviceId: String = "",
    val geoLocation: GeoLocation,
    val ipAddress: String = "",
    val lastName: String = "",
    val nationalNumber: String = "",
    val source: String = "Android",
    val timeZone: String = ""
) {
    /**
     * All location parts are strings, so latitude and longitude keep a text form and default to
     * empty.
     */
    data class GeoLocation(
        val city: String = "",
        val country: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val region: String = "",
        val timeZone: String = ""
    )
}
