/*
 * Gson model holding a list of staff strings, empty by default.
 */
package com.nordevio.schedulingengine.api.jdo

import com.google.gson.annotations.SerializedName

data class StaffOrder(
    @SerializedName("staff") var staff: ArrayList<String> = arrayListOf(),
)
