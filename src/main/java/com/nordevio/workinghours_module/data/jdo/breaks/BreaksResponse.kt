/*
 * Models one hours record with its timezone, round-the-clock flag, WeekDayConfig, account, user
 * and brand ids, hours type, and creation and update timestamps.
 */
package com.nordevio.workinghours_module.data.jdo.breaks

import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null, with an empty-string default; a JSON null still replaces the default
 * objects given for createdAt, weekDayConfig and updatedAt.
 */
data class BreaksResponse (
    @SerializedName("id")
    var id: String = "",

    @SerializedName("createdAt")
    var createdAt: CreatedAt? = CreatedAt(),

    @SerializedName("timezone")
    var timezone: String? = null,

    @SerializedName("roundTheClock")
    var roundTheClock: Boolean? = null,

    @SerializedName("weekDayConfig")
    var weekDayConfig: WeekDayConfig? = WeekDayConfig(),

    @SerializedName("accountId")
    var accountId: String? = null,

    @SerializedName("userId")
    var userId: String? = null,

    @SerializedName("brandId")
    var brandId: String? = null,

    @SerializedName("hoursType")
    var hoursType: String? = null,

    @SerializedName("updatedAt")
    var updatedAt: UpdatedAt? = UpdatedAt()
)
