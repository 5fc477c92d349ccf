/*
 * Holds an update timestamp as nullable seconds and nanoseconds, the same shape as CreatedAt.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.google.gson.annotations.SerializedName

data class UpdatedAt (
    @SerializedName("_seconds")
    var seconds: Int? = null,

    @SerializedName("_nanoseconds")
    var nanoseconds: Int? = null
)
