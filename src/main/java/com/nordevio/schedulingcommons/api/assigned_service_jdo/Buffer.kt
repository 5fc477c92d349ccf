/*
 * Holds optional before and after buffer values; either one is null when absent.
 */
package com.nordevio.schedulingcommons.api.assigned_service_jdo

data class Buffer(
    val after: Int?=null,
    val before: Int?=null
)
