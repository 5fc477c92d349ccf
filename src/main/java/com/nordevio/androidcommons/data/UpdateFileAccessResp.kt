package com.nordevio.androidcommons.data

import com.google.gson.annotations.SerializedName

/**
 * Response for update file access
 */
data class UpdateFileAccessResp(
    @field:SerializedName("ok")
    val ok: Boolean? = null
)
