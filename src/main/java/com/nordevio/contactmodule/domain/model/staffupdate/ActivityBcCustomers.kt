/*
 * Pairs a list of activities with a Cursor and a success flag.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

data class ActivityBcCustomers(
    val activities: List<ActivitiesResponse>,
    val cursor: Cursor,
    val success: Boolean
)
