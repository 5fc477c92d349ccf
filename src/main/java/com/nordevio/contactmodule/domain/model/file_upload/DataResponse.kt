/*
 * Gson wrapper for the FilesResponse list of an upload response; the list stays null when the
 * files key is absent.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

data class DataResponse(

	@field:SerializedName("files")
	val files: List<FilesResponse>? = null
)
