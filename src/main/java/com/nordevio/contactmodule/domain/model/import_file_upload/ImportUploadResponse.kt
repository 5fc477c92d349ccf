/*
 * Upload reply mapped by Gson; both fields default to null when omitted.
 */
package com.nordevio.contactmodule.domain.model.import_file_upload

import com.google.gson.annotations.SerializedName

data class ImportUploadResponse(
    @SerializedName("ok") val ok: Boolean? = null,
    @SerializedName("data") val data: ImportDataResponse? = null
)
