/*
 * Carries a segment response's data block, holding a cursor and the schedule types list.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

data class SegmentData(
    @SerializedName("cursor") val cursor: Any? = null,
    @SerializedName("scheduleTypes") val scheduleTypes: List<ScheduleType>? = null
)
