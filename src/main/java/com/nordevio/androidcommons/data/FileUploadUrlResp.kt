/*
 * Gson response envelope carrying the "ok" flag and, inside data, the upload URL.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUploadUrlResp(
  @SerializedName("data")
  val data: FileUploadUrlData? = null,
  @SerializedName("ok")
  val ok: Boolean? = null
)
