/*
 * Pairs a required contact id with an optional company id, null by default.
 */
package com.nordevio.contactmodule.domain.model.contact

data class ContactWithCompany(
    val contactId: String,
    val companyId: String? = null,
)
