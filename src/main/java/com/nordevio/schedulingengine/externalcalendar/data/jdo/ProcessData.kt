/*
 * Gson-mapped holder of a process status; every field is nullable and stays null when its JSON key
 * is missing.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.google.gson.annotations.SerializedName

data class ProcessData(
    @SerializedName("isTrackerExists")
    var isTrackerExists: Boolean? = null,

    @SerializedName("isAbleToProcess")
    var isAbleToProcess: Boolean? = null,

    @SerializedName("ACTION")
    var ACTION: String? = null
)
