/*
 * Gson model whose JSON key "feeds" fills activities, alongside an optional paging cursor.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.SerializedName

data class ActivityData(
    @SerializedName("feeds") val activities: List<ActivitiesResponse>? = null,
    @SerializedName("cursor") val cursor: CursorResponse? = null
)
