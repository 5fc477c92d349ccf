/*
 * Request that sets a user's login access and role by email; assetNumbers is null unless given.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

data class UpdatePermissionRequest (
    val email : String,
    val enableLogin : Boolean,
    val role : String,
    val assetNumbers : List<String>?=null
)
