/*
 * Gson model of a range with integer start and end, both defaulting to 0.
 */
package com.nordevio.workinghours_module.data.jdo

import com.google.gson.annotations.SerializedName

data class Hour(
    @SerializedName("end")
    val end: Int? = 0,
    @SerializedName("start")
    val start: Int? = 0,
)
