/*
 * Kotlinx-serializable record of a string id, an ordered string list and a Double last-update
 * value.
 */
package com.nordevio.contactmodule.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class StaffOrder (
    val id: String,
    val order: List<String>,
    val lastUpdatedDate: Double
)
