package com.nordevio.location

/**
 * Settings passed to LocationSDK; every field defaults to an empty string.
 */
data class LocationSdkConfig(
    val googlePlacesKey: String = "",
    val certificate: String = "",
    val applicationId: String = ""
)
