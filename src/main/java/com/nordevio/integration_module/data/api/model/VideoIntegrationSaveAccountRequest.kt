package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * Sent under the mapperInfo key. Each item pairs an Anywhere id (source) with a video integration
 * id (target), editable unless isEditable is false.
 */
internal data class VideoIntegrationSaveAccountRequest(
    @SerializedName("mapperInfo")
    val items: List<Item>
) {
    /**
     * @property source The id of this user in Anywhere
     * @property target The id of this user in the video integration
     * @property type The type of this item
     * @property targetEmail The email of this user in the video integration
     * @property isEditable Whether this item is editable
     */
    data class Item(
        @SerializedName("source") val source: String,
        @SerializedName("target") val target: String?,
        @SerializedName("type") val type: String,
        @SerializedName("targetEmail") val targetEmail: String? = null,
        @SerializedName("isEditable") val isEditable: Boolean = true
    )
}
