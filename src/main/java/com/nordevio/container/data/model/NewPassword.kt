/*
 * Wraps one nullable password, which Gson reads and writes under the key newPassword.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class NewPassword(
    @SerializedName("newPassword")
    val newPassword: String?
)
