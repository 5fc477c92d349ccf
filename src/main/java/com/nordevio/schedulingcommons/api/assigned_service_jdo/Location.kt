/*
 * Describes a service's location options; every field is nullable and defaults to null, so any
 * value may be absent.
 */
package com.nordevio.schedulingcommons.api.assigned_service_jdo

data class Location(
    val address: Any?=null,
    val askInvitee: Boolean?=null,
    val customLocation: Any?=null,
    val defaultLocation: Any?=null,
    val email: Any?=null,
    val isVideoAvailable: Boolean?=null,
    val phone: Any?=null,
    val type: Any?=null,
    val videoType: Any?=null
)
