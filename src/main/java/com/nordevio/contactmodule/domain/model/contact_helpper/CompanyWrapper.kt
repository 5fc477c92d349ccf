/*
 * Pairs an optional company name with an ID, and both default to null.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class CompanyWrapper(
    val companyName: String? = null,
    val companyID: String? = null
)
