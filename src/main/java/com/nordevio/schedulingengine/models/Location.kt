/*
 * Groups optional lists of location types, video entries and addresses; each list defaults to null
 * rather than empty.
 */
package com.nordevio.schedulingengine.models

data class Location(
    val type: List<String>? = null,
    val videoType: List<VideoType>? = null,
    val address: List<Address>? = null
)
