package com.nordevio.contactmodule.data.api.model.import_contact.import_customer_request_body

/**
 * Carries the user id and title for an import request.
 */
data class ImportRequestBody(
    val userId: String,
    val title: String
)
