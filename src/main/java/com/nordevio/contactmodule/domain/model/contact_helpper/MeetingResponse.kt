/*
 * Gson-mapped meeting data for one contact; roomNames and status are nullable and default to empty
 * when omitted in Kotlin calls.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.google.gson.annotations.SerializedName

data class MeetingResponse(

	@SerializedName("contactId")
	var contactId: String,

	@SerializedName("room_names")
	var roomNames: List<String>? = emptyList(),


	@SerializedName("status")
	var status: String? = ""
)
