/*
 * Immutable place record; coordinates and time zone are strings, each defaulting to empty.
 */
package com.braledor.library.jdo

data class GeoLocation (
        val city: String = "",
        val country: String = "",
        val latitude: String = "",
        val longitude: String = "",
        val region: String = "",
        val timeZone: String = ""
)
