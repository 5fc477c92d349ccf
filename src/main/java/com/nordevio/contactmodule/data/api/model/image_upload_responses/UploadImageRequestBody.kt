/*
 * Request body for image upload calls; by default Gson leaves operation out of the JSON while it
 * is null.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

data class UploadImageRequestBody(
    @SerializedName("operation")
    val operation: String? = null
)
