/*
 * Top-level upload response: an ok flag plus a DataResponse whose files list holds the
 * FilesResponse entries.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

data class ImageUploadResponse(

	@field:SerializedName("ok")
	val ok: Boolean? = null,

	@field:SerializedName("data")
	val data: DataResponse? = null
)
