/*
 * Gson request body using the keys access_type, fileIds, users and streams; with default Gson
 * settings, null fields are left out.
 */
package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

data class UpdateFileAccessReq(

    @field:SerializedName("access_type")
    val accessType: String? = null,

    @field:SerializedName("fileIds")
    val fileIds: List<String>? = null,

    @field:SerializedName("users")
    val users: List<String>? = null,

    @field:SerializedName("streams")
    val streams: List<String>? = null
)
