/*
 * Groups four nested objects read by Gson; @SerializedName maps snake_case keys such as less_then
 * and has_no_value onto camelCase properties, and any absent key leaves null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Number(
    @SerializedName("equals_to")
    val equalsTo: EqualsTo?,
    @SerializedName("has_no_value")
    val hasNoValue: HasNoValue?,
    @SerializedName("less_then")
    val lessThen: LessThen?,
    @SerializedName("more_then")
    val moreThen: MoreThen?
)
