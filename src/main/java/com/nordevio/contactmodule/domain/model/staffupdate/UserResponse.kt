/*
 * Gson model of one user record; every field is nullable with a null default, so keys missing from
 * the JSON stay null.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("createdAt")
    val createdAt: Long? = null,
    @SerializedName("modifiedAt")
    val modifiedAt: Long? = null,
    @SerializedName("accountId")
    val accountId: String? = null,
    @SerializedName("login")
    val login: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("photoId")
    val photoId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("active")
    val active: Boolean? = null,
    @SerializedName("bot")
    val bot: Boolean? = null,
    @SerializedName("pending")
    val pending: Boolean? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("comments")
    val comments: String? = null,
)
