/*
 * Gson model for a profile-picture URL response: a success flag and the upload URL, either of
 * which may be null.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

data class GetProfilePicUrlResponseModel(
    @field:SerializedName("success")
    val success: Boolean? = null,

    @field:SerializedName("upload_url")
    val uploadUrl: String? = null

)
