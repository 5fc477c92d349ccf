package com.nordevio.contactmodule.domain.model.import_file_upload

import com.google.gson.annotations.SerializedName
import com.nordevio.contactmodule.domain.model.file_upload.FilesResponse

/** The uploaded import file, as the upload answer describes it. */
data class ImportDataResponse(
    @SerializedName("file") val file: FilesResponse? = null
)
