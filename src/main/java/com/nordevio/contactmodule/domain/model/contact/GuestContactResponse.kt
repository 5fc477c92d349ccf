/*
 * Pairs a Data payload with an ok flag in a single response.
 */
package com.nordevio.contactmodule.domain.model.contact

data class GuestContactResponse(
    val data: Data,
    val ok: Boolean
)
