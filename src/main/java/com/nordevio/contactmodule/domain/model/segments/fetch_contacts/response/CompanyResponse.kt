/*
 * Holds one untyped value, which is null unless it is set.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

data class CompanyResponse(
    val any: Any? = null
)
