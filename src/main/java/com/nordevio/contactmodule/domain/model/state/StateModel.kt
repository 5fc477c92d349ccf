package com.nordevio.contactmodule.domain.model.state

/**
 * Domain model representing a state/province for a country.
 */
data class StateModel(
    val name: String,
    val isoCode: String,
    val countryCode: String,
    val latitude: String,
    val longitude: String
)
