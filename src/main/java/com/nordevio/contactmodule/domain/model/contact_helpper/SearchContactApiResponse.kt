/*
 * A page of contacts plus a cursor, with success held as a nullable Boolean.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact

data class SearchContactApiResponse(
	val cursor: String?,
	val success: Boolean?,
	val contacts: List<Contact>?,
)
