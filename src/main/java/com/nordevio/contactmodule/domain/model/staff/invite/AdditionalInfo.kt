/*
 * Maps extra staff invite details from JSON via Gson: name, role, permission list and asset
 * numbers. Every field may be null, and all but permissions default to null when built in Kotlin.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class AdditionalInfo(
    @SerializedName("firstName")
    val firstName: String? = null,

    @SerializedName("lastName")
    val lastName: String? = null,

    @SerializedName("role")
    val role: String? = null,

    @SerializedName("permissions")
    val permissions: List<String>?,

    @SerializedName("assetNumbers")
    val assetNumbers: List<String>? = null
)
