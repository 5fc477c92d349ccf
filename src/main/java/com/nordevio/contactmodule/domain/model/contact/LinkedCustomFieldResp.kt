/*
 * Maps a response's customField array and success flag. Absent keys default to an empty list and
 * false.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class LinkedCustomFieldResp(
    @SerializedName("customField")
    val linkedCustomField: List<LinkedCustomField> = emptyList(),
    @SerializedName("success")
    val success: Boolean = false
)
