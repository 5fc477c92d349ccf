/*
 * Holds a mutable latitude and longitude pair; both default to 0.0 but can be set to null.
 */
package com.nordevio.schedulingengine.models

data class Coordinates(
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0
)
