/*
 * Holds reminder settings as arrays of nullable integers, with JSON names given for Gson.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName

/**
 * thankYou has no default and must be passed, while email defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReminderTypesJDO(
        @SerializedName("thankYou") var thankYou: Array<Int?>,
        @SerializedName("email") var email: Array<Int?>? = null
)
