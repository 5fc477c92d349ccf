/*
 * Holds one break as a nullable start and end, each read from JSON.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.google.gson.annotations.SerializedName

data class Break (
    @SerializedName("start")
    var start: Int? = null,

    @SerializedName("end")
    var end: Int? = null
)
