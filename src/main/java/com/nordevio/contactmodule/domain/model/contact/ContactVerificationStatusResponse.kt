/*
 * Kotlinx-serializable result holding a single boolean, ok, decoded from a JSON object.
 */
package com.nordevio.contactmodule.domain.model.contact

import kotlinx.serialization.Serializable

@Serializable
data class ContactVerificationStatusResponse(
    val ok: Boolean
)
