/*
 * Gson wrapper that reads a list of AwHours records from the JSON key awhours.
 */
package com.nordevio.workinghours_module.data.jdo

import com.google.gson.annotations.SerializedName

data class OfflineSyncData(
    @SerializedName("awhours")
    var awHours: List<AwHours>? = null,
)
