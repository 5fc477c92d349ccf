/*
 * Payload of custom event counts; Gson reads and writes appointmentCreated under the key
 * APPOINTMENT_CREATED, and every property defaults so a no-argument instance exists.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.google.gson.annotations.SerializedName

data class RecentContactPayload(
    val customEvents: CustomEvents = CustomEvents()
) {
    data class CustomEvents(
        @SerializedName("APPOINTMENT_CREATED")
        val appointmentCreated: Int = 0
    )
}
