/*
 * Gson reads the JSON key fieldInfoIds into accountIds, which defaults to an empty list.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.google.gson.annotations.SerializedName

data class FieldInfoId(
    @SerializedName("fieldInfoIds")
    val accountIds: List<String> = listOf()
)
