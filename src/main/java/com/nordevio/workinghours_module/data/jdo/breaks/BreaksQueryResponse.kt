/*
 * Wraps the hours records that Gson reads from a JSON hoursList array.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.google.gson.annotations.SerializedName

data class BreaksQueryResponse (
    @SerializedName("hoursList")
    var hoursList: ArrayList<BreaksResponse> = ArrayList(),
)
