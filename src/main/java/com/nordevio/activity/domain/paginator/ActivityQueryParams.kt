/*
 * Optional filters that switch ActivityDataSource to one appointment's history.
 */
package com.nordevio.activity.domain.paginator

data class ActivityQueryParams(
    val appointmentId: String? = null,
    val order: String? = null,
    val sortDate: String? = null,
)
