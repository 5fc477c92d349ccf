/*
 * Holds a Gson-deserialized reply with a success flag and a URL that may be null.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

internal data class VideoIntegrationConfigurationResponse(
    @SerializedName("status")
    val isSuccessful: Boolean,
    @SerializedName("url")
    val url: String?,
)
