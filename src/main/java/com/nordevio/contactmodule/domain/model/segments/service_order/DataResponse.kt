/*
 * Holds the reply's data payload: an optional list of schedule categories and a cursor of any JSON
 * type.
 */
package com.nordevio.contactmodule.domain.model.segments.service_order

import com.google.gson.annotations.SerializedName

data class DataResponse(
    @SerializedName("scheduleCategories") val scheduleCategories: List<ScheduleCategoriesResponse>? = null,
    @SerializedName("cursor") val cursor: Any? = null,
)
