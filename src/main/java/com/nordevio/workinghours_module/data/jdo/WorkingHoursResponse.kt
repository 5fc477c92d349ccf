/*
 * Wraps optional working-hours Data with an ok flag that defaults to false.
 */
package com.nordevio.workinghours_module.data.jdo

data class WorkingHoursResponse(
	val data: Data? = null,
	val ok: Boolean = false
)
