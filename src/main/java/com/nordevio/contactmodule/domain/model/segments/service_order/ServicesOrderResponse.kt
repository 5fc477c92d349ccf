/*
 * Top-level envelope of the service-order reply: a success flag, an error, a message and a code,
 * with the schedule-category payload nested under data.
 */
package com.nordevio.contactmodule.domain.model.segments.service_order

import com.google.gson.annotations.SerializedName

data class ServicesOrderResponse(
    @SerializedName("response") val response: Boolean? = null,
    @SerializedName("error") val error: Any? = null,
    @SerializedName("msg") val msg: Any? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: DataResponse? = null,
)
