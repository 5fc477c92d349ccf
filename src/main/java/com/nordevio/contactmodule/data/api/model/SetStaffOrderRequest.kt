/*
 * Request body pairing a numeric id with a staff identifier string.
 */
package com.nordevio.contactmodule.data.api.model

data class SetStaffOrderRequest (
    val id: Int,
    val staffID: String
)
