/*
 * Six optional Gson-mapped entries, each bound to its snake_case JSON key by @SerializedName; any
 * key the response omits leaves its property null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Date(
    @SerializedName("after_date")
    val afterDate: AfterDate?,
    @SerializedName("before_date")
    val beforeDate: BeforeDate?,
    @SerializedName("has_no_value")
    val hasNoValue: HasNoValue?,
    @SerializedName("less_then_no_days")
    val lessThenNoDays: LessThenNoDays?,
    @SerializedName("more_then_no_days")
    val moreThenNoDays: MoreThenNoDays?,
    @SerializedName("on_date")
    val onDate: OnDate?
)
