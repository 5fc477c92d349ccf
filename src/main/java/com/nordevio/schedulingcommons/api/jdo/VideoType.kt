/*
 * Gson maps a video link, its type and a nullable default flag, which starts false.
 */
package com.nordevio.schedulingcommons.api.jdo

import com.google.gson.annotations.SerializedName

data class VideoType(
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean? = false
)
