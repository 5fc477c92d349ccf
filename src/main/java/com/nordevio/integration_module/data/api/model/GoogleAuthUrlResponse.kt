/*
 * Gson maps the JSON field url here, leaving it null when absent.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

internal data class GoogleAuthUrlResponse(
    @SerializedName("url") val url: String?
)
