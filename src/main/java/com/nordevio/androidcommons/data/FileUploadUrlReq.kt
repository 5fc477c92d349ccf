/*
 * Gson request body for an upload URL, whose JSON keys mix snake_case access_type with camelCase.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

/**
 * Gson skips null fields by default, so the JSON holds only the fields that are set, plus userId,
 * whose default is non-null.
 */
data class FileUploadUrlReq(
  @SerializedName("access_type")
  val accessType: String? = null,
  @SerializedName("profileType")
  val profileType: String? = null,
  @SerializedName("uploadType")
  val uploadType: String? = null,
  @SerializedName("userId")
  val userId: String? = "",
  @SerializedName("streams")
  val streams: ArrayList<String>? = null,
  @SerializedName("users")
  val users: List<String?>? = null
)
