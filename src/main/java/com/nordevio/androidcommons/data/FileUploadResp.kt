/*
 * Gson response envelope pairing an "ok" flag with optional upload data.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUploadResp(
  @SerializedName("data")
  val data: FileUploadData? = null,
  @SerializedName("ok")
  val ok: Boolean? = null
)
