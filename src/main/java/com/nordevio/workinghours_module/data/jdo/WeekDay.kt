/*
 * Maps one day's schedule from JSON through Gson: start and end values, a crossDay flag, and
 * optional hours and breaks lists.
 */
package com.nordevio.workinghours_module.data.jdo

import com.nordevio.workinghours_module.data.jdo.breaks.Break
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent keys keep false, zero or null.
 */
data class WeekDay(
    @SerializedName("crossDay")
    var crossDay: Boolean? = false,
    @SerializedName("end")
    var end: Int? = 0,
    @SerializedName("hours")
    var hours: List<Hour>? = null,
    @SerializedName("breaks")
    var breaks: List<Break>? = null,
    @SerializedName("start")
    var start: Int? = 0
)
