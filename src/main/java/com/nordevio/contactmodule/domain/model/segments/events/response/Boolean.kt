/*
 * Groups three optional Gson-mapped entries; inside this package, an unqualified Boolean refers to
 * this class, not kotlin.Boolean.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Boolean(
    @SerializedName("has_no_value")
    val hasNoValue: HasNoValue?,
    @SerializedName("is_bool_false")
    val isBoolFalse: IsBoolFalse?,
    @SerializedName("is_bool_true")
    val isBoolTrue: IsBoolTrue?
)
