/*
 * Holds the owner id nested under "data"; it is null when that key is absent.
 */
package com.nordevio.contactmodule.domain.model.staff.owner

import com.google.gson.annotations.SerializedName

data class OwnerData(
    @SerializedName("ownerId")
    val ownerId: String? = null,
)
