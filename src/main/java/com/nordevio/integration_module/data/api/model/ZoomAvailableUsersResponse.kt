package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson may leave users null when userList is absent, despite its non-null type.
 */
internal data class ZoomAvailableUsersResponse(
    @SerializedName("status")
    val isSuccessful: Boolean,
    @SerializedName("userList")
    val users: List<User>
) {
    /**
     * @property id the id of the user in Zoom
     * @property email the email of the user in Zoom
     */
    data class User(
        @SerializedName("id") val id: String,
        @SerializedName("email") val email: String,
    )
}
