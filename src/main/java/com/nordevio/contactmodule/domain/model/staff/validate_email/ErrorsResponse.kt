/*
 * One error entry of code and message; with no SerializedName, JSON keys match the property names.
 */
package com.nordevio.contactmodule.domain.model.staff.validate_email

data class ErrorsResponse(
    val code: String? = null,
    val message: String? = null
)
