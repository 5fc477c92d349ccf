package com.nordevio.contactmodule.data.api.model.import_contact

import com.google.gson.annotations.SerializedName
import com.nordevio.contactmodule.data.api.model.image_upload_responses.FormParams

/**
 * Where to upload an import file: the signed form fields and the upload URL.
 */
data class ImportContactUrlResponse(
    @SerializedName("formParams")
    val formParams: FormParams,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("upload_url")
    val importUploadUrl: String
)
