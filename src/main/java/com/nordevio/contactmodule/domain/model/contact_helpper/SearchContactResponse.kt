/*
 * Same shape as SearchContactApiResponse, except that success is held as a String.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact

data class SearchContactResponse(
	val cursor: String?,
	val success: String?,
	val contacts: List<Contact>?,
)
