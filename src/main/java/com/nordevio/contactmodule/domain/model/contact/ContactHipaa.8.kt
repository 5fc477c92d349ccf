package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class ContactHipaa(
    private val createdDate: Long,
) {

    @Serializable
    data class Event(
        @SerializedName("APPOINTMENT_CREATED") val appointmentCreated: AppointmentCreated? = null,
        @SerializedName("APPOINTMENT_SCHEDULED") val appointmentScheduled: AppointmentScheduled? =
            null,
        @SerializedName("APPOINTMENT_UPDATED") val appointmentUpdated: AppointmentUpdated? = null,
        @SerializedName("APPOINTMENT_CANCELLED") val appointmentCancelled: AppointmentCancelled? =
            null,
    ) {

        /**
         * Keys repeat the event name as a prefix, keeping these counters distinct from other
         * events' fields.
         */
        @Serializable
        data class AppointmentCancelled(
            @SerializedName("APPOINTMENT_CANCELLED_count") val count: Int,
            @SerializedName("APPOINTMENT_CANCELLED_mod_date") val modifiedDate: Long,
            @SerializedName("APPOINTMENT_CANCELLED_cre_date") val createdDate: Long,
        )
    }
}
