/*
 * Immutable pair of integer amounts, after and before, compared by value.
 */
package com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo

data class Buffer(
    val after: Int,
    val before: Int
)
