/*
 * Mutable address model; its text fields default to empty strings and its coordinates to a new
 * Coordinates instance.
 */
package com.nordevio.schedulingengine.models

data class Address (
    var addressLine1: String? = "",
    var addressLine2: String? = "",
    var city: String? = "",
    var state: String? = "",
    var country: String? = "",
    var zip: String? = "",
    var coordinates: Coordinates? = Coordinates()
)
