/*
 * Gson model of one invitation list entry, pairing an invitation with a numeric code and an
 * optional error message.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class InvitationsItem(

	@field:SerializedName("code")
	val code: Int = 0,

	@field:SerializedName("invitation")
	val invitation: Invitation,

	@field:SerializedName("errorMsg")
	val errorMsg: String? = null
)
