/*
 * Gson-mapped payload holding one Contact read from the JSON key contact, null when absent.
 */
package com.nordevio.contactmodule.domain.model.staff.create_staff

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.google.gson.annotations.SerializedName

data class DataResponse(
	@field:SerializedName("contact")
	val contact: Contact? = null
)
