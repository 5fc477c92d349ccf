/*
 * Holds the data for one signup: login, password, first name, brand id and a GeoLocation must
 * always be supplied.
 */
package com.braledor.library.jdo

/**
 * The other string fields default to empty strings, so callers can omit them.
 */
data class SignupModel(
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
    val source: String = "",
    val timeZone: String = "",
)
