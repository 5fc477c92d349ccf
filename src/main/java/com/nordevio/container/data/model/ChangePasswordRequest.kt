/*
 * Holds the old and new password for a change request, serialized by Gson under the listed keys.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("oldPassword")
    val oldPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
)
