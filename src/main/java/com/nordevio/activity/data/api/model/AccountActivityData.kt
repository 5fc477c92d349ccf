/*
 * Models one account activity record. Its String fields default to empty strings and its other
 * fields to null, so every argument can be left out when an instance is built.
 */
package com.nordevio.activity.data.api.model

import com.google.gson.annotations.SerializedName

data class AccountActivityData(
    val accountId: String = "",
    val activityId: String = "",
    val activityMetaData: ActivityMetaData? = null,
    val brandId: String = "",
    val createdDate: Long? = null,
    val customProperties: CustomProperties? = null,
    val isDeleted: Boolean? = null,
    val isRead: Boolean? = null,
    val savedDate: Long? = null,
    val type: String = "",
    val uniqueIdentifier: String = "",
    val userContactId: String = ""
) {
    /**
     * Gson reads content from either a "Content" or a "content" key. Both fields are nullable but
     * default to empty strings.
     */
    data class ActivityMetaData(
        @SerializedName(value = "Content", alternate = ["content"])
        val content: String? = "",
        val ids: String? = ""
    )
}
