/*
 * Gson model of an upload reply with a single success flag, which is false unless the JSON sets
 * it.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

data class UploadProfilePictureResponseV3(
    @SerializedName("success")
    val success: Boolean = false
)
