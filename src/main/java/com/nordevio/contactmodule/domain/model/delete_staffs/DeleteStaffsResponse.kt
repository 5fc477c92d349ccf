/*
 * Result of deleting staff: a success flag, defaulting to false, and optional linked contacts,
 * deals and tasks.
 */
package com.nordevio.contactmodule.domain.model.delete_staffs

data class DeleteStaffsResponse(
    val linkedContactsInfo: Map<String, List<Any>>? = null,
    val linkedDeals: List<Any>? = null,
    val linkedTasks: List<Any>? = null,
    val success: Boolean = false
)
