/*
 * Gson model whose files list stays null when the "files" key is absent.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class FileUploadData(
  @SerializedName("files")
  val files: List<FileData>? = null
)
