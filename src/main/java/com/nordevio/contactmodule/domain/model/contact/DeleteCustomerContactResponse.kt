/*
 * Carries a single boolean success flag for a customer contact deletion.
 */
package com.nordevio.contactmodule.domain.model.contact

data class DeleteCustomerContactResponse(
    val success: Boolean
)
