/*
 * One video option: a type string, a default flag, and an untyped id and link.
 */
package com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo

data class VideoType(
    val id: Any,
    val isDefault: Boolean,
    val link: Any,
    val type: String
)
