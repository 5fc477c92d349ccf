/*
 * Reads JSON users into guests and bots into bots, both Guest lists, with an optional cursor.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName

data class Data(
    val cursor: String? = null,
    @SerializedName("users") val guests: List<Guest>,
    @SerializedName("bots") val bots: List<Guest>

)
