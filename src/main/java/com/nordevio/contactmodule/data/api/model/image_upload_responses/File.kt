/*
 * Gson model carrying the image serve URL read from the JSON field img_serve_url.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

data class File(
    @SerializedName("img_serve_url")
    val imgServeUrl: String
)
