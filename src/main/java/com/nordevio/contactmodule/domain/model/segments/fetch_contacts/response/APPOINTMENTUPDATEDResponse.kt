/*
 * Gson fills the count, creation date and modification date of APPOINTMENT_UPDATED from the keys
 * named in each annotation.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * A property stays null when its key is missing from the JSON.
 */
data class APPOINTMENTUPDATEDResponse(
    @SerializedName("APPOINTMENT_UPDATED_count") val aPPOINTMENTUPDATEDCount: Int? = null,
    @SerializedName("APPOINTMENT_UPDATED_cre_date") val aPPOINTMENTUPDATEDCreDate: Long? = null,
    @SerializedName("APPOINTMENT_UPDATED_mod_date") val aPPOINTMENTUPDATEDModDate: Long? = null
)
