package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a response without staffList leaves staff null despite
 * its non-null type.
 */
internal data class VideoIntegrationAccountDetailsResponse(
    @SerializedName("staffList")
    val staff: Map<String, Staff>,
    @SerializedName("status")
    val isSuccessful: Boolean
) {
    /**
     * @property email the email of the user in the video integration
     * @property id the id of the user in Anywhere
     * @property isEditable Whether this account is editable
     */
    data class Staff(
        @SerializedName("email") val email: String?,
        @SerializedName("id") val id: String,
        @SerializedName("isEditable") val isEditable: Boolean?,
    )
}
