/*
 * Wraps a segment reply with a code, message, error, response flag and data payload.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

/**
 * data defaults to an empty SegmentData, but an explicit JSON null still sets it to null.
 */
data class SegmentResp(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: SegmentData? = SegmentData(),
    @SerializedName("error") val error: Any? = null,
    @SerializedName("msg") val msg: Any? = null,
    @SerializedName("response") val response: Boolean? = null
)
