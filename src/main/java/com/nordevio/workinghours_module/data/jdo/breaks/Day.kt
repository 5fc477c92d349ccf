/*
 * Groups a day's Hour entries with its Break entries; both lists start empty when the defaults are
 * used.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.nordevio.workinghours_module.data.jdo.Hour
import com.google.gson.annotations.SerializedName

data class Day (
    @SerializedName("hours")
    var hours: ArrayList<Hour> = ArrayList(),

    @SerializedName("breaks")
    var breaks: ArrayList<Break> = ArrayList()
)
