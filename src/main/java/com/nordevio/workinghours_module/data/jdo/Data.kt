/*
 * Gson wrapper that reads one AwHours record from the JSON key awhours.
 */
package com.nordevio.workinghours_module.data.jdo

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("awhours")
    var awHours: AwHours? = null,
)
