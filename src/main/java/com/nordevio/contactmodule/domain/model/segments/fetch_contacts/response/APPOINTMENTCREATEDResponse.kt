/*
 * Gson model for the APPOINTMENT_CREATED keys; properties are matched by their @SerializedName
 * strings, so declaration order does not affect parsing.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

data class APPOINTMENTCREATEDResponse(
    @SerializedName("APPOINTMENT_CREATED_count")
    val aPPOINTMENTCREATEDCount: Int? = null,
    @SerializedName("APPOINTMENT_CREATED_mod_date")
    val aPPOINTMENTCREATEDModDate: Long? = null,
    @SerializedName("APPOINTMENT_CREATED_cre_date")
    val aPPOINTMENTCREATEDCreDate: Long? = null
)
