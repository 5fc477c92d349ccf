/*
 * Immutable value grouping location settings; several fields are typed Any, so callers must cast
 * them before use.
 */
package com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo

data class Location(
    val address: List<Any>,
    val askInvitee: Boolean,
    val customLocation: Any,
    val defaultLocation: String,
    val email: List<Any>,
    val isVideoAvailable: Boolean,
    val phone: List<Any>,
    val type: Any,
    val videoType: List<VideoType>
)
