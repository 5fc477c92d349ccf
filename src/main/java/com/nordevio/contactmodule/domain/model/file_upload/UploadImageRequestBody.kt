/*
 * Gson-serialized body for an image upload request; every field is nullable and defaults to null.
 */
package com.nordevio.contactmodule.domain.model.file_upload

import com.google.gson.annotations.SerializedName

data class UploadImageRequestBody(
    @SerializedName("contactID")
    val contactID: String? = null,
    @SerializedName("operation")
    val operation: String? = null,
    @SerializedName("profile_pic_url")
    val profilePicUrl: String? = null

)
