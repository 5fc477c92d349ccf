/*
 * Immutable location record of country, name, currency and id, with value-based equality.
 */
package com.nordevio.paymentplugin.api.model

data class Location(
    val country: String,
    val name: String,
    val currency: String,
    val id: String
)
