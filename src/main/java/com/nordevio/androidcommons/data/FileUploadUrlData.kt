/*
 * Gson model holding the URL read from the "uploadUrl" key.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUploadUrlData(
  @SerializedName("uploadUrl")
  val uploadUrl: String? = null
)
