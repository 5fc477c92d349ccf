/*
 * Holds the request fields for segments, declared as var so callers can set them after
 * construction.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

/**
 * Defaults are empty strings and false rather than null, so Gson writes every key.
 */
data class SegmentReq(
    @SerializedName("merchantId") var merchantId: String = ""   ,
    @SerializedName("isDeleted") var isDeleted: Boolean = false,
    @SerializedName("brand") var brand: String = "",
    @SerializedName("scheduleType") var scheduleType: String = "",
)
