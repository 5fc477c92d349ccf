/*
 * Holds a location's addresses as a HashSet, so duplicates collapse, plus a video flag and video
 * types, each under its SerializedName JSON key.
 */
package com.nordevio.schedulingcommons.api.jdo

import com.google.gson.annotations.SerializedName
import java.util.HashSet

data class Location(
    @SerializedName("address")
    val address: HashSet<String>? = null,
    @SerializedName("isVideoAvailable")
    val isVideoAvailable: Boolean? = false,
    @SerializedName("videoType")
    val videoType: List<VideoType>? = null,
)
