/*
 * Gson model for the APPOINTMENT_CANCELLED keys of a response; any key missing from the JSON
 * leaves its property at the null default.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

data class APPOINTMENTCANCELLEDResponse(
    @SerializedName("APPOINTMENT_CANCELLED_count")
    val aPPOINTMENTCANCELLEDCount: Int? = null,
    @SerializedName("APPOINTMENT_CANCELLED_cre_date")
    val aPPOINTMENTCANCELLEDCreDate: Long? = null,
    @SerializedName("APPOINTMENT_CANCELLED_mod_date")
    val aPPOINTMENTCANCELLEDModDate: Long? = null
)
