/*
 * Holds a creation timestamp as nullable whole seconds plus a nanosecond part.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.google.gson.annotations.SerializedName

data class CreatedAt (
    @SerializedName("_seconds")
    var seconds: Int? = null,

    @SerializedName("_nanoseconds")
    var nanoseconds: Int? = null
)
