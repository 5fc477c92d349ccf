/*
 * Gson model pairing an upload_url with the formParams that go with it and a success flag.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

data class ProfilePicUrlResponseV3(
    @SerializedName("formParams")
    val formParams: FormParams,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("upload_url")
    val uploadUrl: String
)
