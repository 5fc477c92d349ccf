/*
 * Unlike the invite replies, ok here is nullable and mutable, so a missing key leaves it null
 * rather than false.
 */
package com.nordevio.contactmodule.domain.model.staff.validate_email

data class ValidateEmailResponse(
    var ok: Boolean? = null,
    val errors: List<ErrorsResponse>? = null
)
