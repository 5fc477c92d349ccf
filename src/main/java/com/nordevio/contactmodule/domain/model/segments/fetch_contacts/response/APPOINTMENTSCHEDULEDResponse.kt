/*
 * Gson model for the APPOINTMENT_SCHEDULED keys; the count is read as Int and both dates as Long,
 * so out-of-range JSON numbers fail to parse.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

data class APPOINTMENTSCHEDULEDResponse(
    @SerializedName("APPOINTMENT_SCHEDULED_mod_date")
    val aPPOINTMENTSCHEDULEDModDate: Long? = null,
    @SerializedName("APPOINTMENT_SCHEDULED_cre_date")
    val aPPOINTMENTSCHEDULEDCreDate: Long? = null,
    @SerializedName("APPOINTMENT_SCHEDULED_count")
    val aPPOINTMENTSCHEDULEDCount: Int? = null
)
