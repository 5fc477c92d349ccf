/*
 * Gson maps this JSON object's four snake_case keys onto camelCase properties; any key missing
 * from the JSON leaves its property null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Event(
    @SerializedName("less_then_days")
    val lessThenDays: LessThenDays?,
    @SerializedName("less_then_times")
    val lessThenTimes: LessThenTimes?,
    @SerializedName("more_then_days")
    val moreThenDays: MoreThenDays?,
    @SerializedName("more_then_times")
    val moreThenTimes: MoreThenTimes?
)
