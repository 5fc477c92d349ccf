/*
 * Holds the three string settings the location code needs together.
 */
package com.nordevio.location

data class LocationConfig(
    val placesApiKey: String,
    val certificate: String,
    val applicationId: String
)
