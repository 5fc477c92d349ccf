/*
 * Gson-deserialized reply whose only content is the status success flag.
 */
package com.nordevio.integration_module.data.api.model

import com.google.gson.annotations.SerializedName

internal data class ZoomStatusResponse(
    @SerializedName("status")
    val isSuccessful: Boolean
)
