/*
 * Groups per-weekday schedules under two-letter JSON keys MO through SU, and any day missing from
 * the payload stays null.
 */
package com.nordevio.workinghours_module.data.jdo

import com.google.gson.annotations.SerializedName

/**
 * The fields are mutable vars, so callers can replace a day's schedule after parsing.
 */
data class WeekDayConfig(
    @SerializedName("MO")
    var MO: WeekDay? = null,
    @SerializedName("TU")
    var TU: WeekDay? = null,
    @SerializedName("WE")
    var WE: WeekDay? = null,
    @SerializedName("TH")
    var TH: WeekDay? = null,
    @SerializedName("FR")
    var FR: WeekDay? = null,
    @SerializedName("SA")
    var SA: WeekDay? = null,
    @SerializedName("SU")
    var SU: WeekDay? = null
)
