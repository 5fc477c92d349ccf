/*
 * Gson model of an upload result holding an ok flag and an optional fileData, which is null when
 * absent.
 */
package com.nordevio.contactmodule.data.api.model.image_upload_responses

import com.google.gson.annotations.SerializedName

data class ProfilePicUploadResponseV3(
    @SerializedName("fileData")
    val fileData: FileData? = null,
    @SerializedName("ok")
    val ok: Boolean
)
