/*
 * Holds a Gson-mapped date and time as separate nullable integer fields, each left null when its
 * JSON key is absent.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

data class TimeSlots(
	@field:SerializedName("day")
	val day: Int? = null,
	@field:SerializedName("hour")
	val hour: Int? = null,
	@field:SerializedName("minute")
	val minute: Int? = null,
	@field:SerializedName("month")
	val month: Int? = null,
	@field:SerializedName("year")
	val year: Int? = null
)
