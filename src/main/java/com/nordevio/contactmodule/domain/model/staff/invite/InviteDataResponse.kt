/*
 * Gson wrapper for the JSON key invitations; the list stays null when that key is absent.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class InviteDataResponse(

	@field:SerializedName("invitations")
	val invitations: List<InvitationsItem>?
)
