/*
 * Gson model of a sync-status reply: the JSON "response" flag becomes isSuccessful, and "data"
 * holds a nested payload.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.google.gson.annotations.SerializedName

data class SyncStatusResponse(
    @SerializedName("response")
    val isSuccessful: Boolean,

    @SerializedName("data")
    val data: ProcessData
) {
    /**
     * Inside this class, this nested type hides the top-level ProcessData and keeps only
     * isAbleToProcess.
     */
    data class ProcessData(
        @SerializedName("isAbleToProcess")
        val isAbleToProcess: Boolean
    )
}
