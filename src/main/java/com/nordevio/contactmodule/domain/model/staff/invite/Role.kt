/*
 * One role record read from JSON: role name, type, status, owning user, permissions and Long
 * timestamps, with empty-string or zero defaults.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

/**
 * permissions has no default value, so Kotlin callers must always pass it, even if only as null.
 */
data class Role(
    @SerializedName("createdAt")
    val createdAt: Long=0,
    @SerializedName("role")
    val role: String="",
    @SerializedName("modifiedAt")
    val modifiedAt: Long=0,
    @SerializedName("permissions")
    val permissions: List<String>?,
    @SerializedName("typeId")
    val typeId: String="",
    @SerializedName("id")
    val id: String="",
    @SerializedName("type")
    val type: String="",
    @SerializedName("userId")
    val userId: String="",
    @SerializedName("status")
    val status: String=""
)
