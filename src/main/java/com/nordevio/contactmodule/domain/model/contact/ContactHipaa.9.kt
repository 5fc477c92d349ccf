package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ContactHipaa (
    val createdDate : Long
){

    /**
     * Each event type is optional and defaults to null, so a payload with only some of the four
     * keys still decodes. The SerializedName keys are read only by Gson; kotlinx.serialization
     * uses the property names instead.
     */
    @Serializable
    data class Event(
        @SerializedName("APPOINTMENT_CREATED")
        val appointmentCreated: AppointmentCreated? = null,
        @SerializedName("APPOINTMENT_SCHEDULED")
        val appointmentScheduled: AppointmentScheduled? = null,
        @SerializedName("APPOINTMENT_UPDATED")
        val appointmentUpdated: AppointmentUpdated? = null,
        @SerializedName("APPOINTMENT_CANCELLED")
        val appointmentCancelled: AppointmentCancelled? = null,

        ){
        /**
         * Each key is prefixed with its event type, e.g. "APPOINTMENT_CREATED_count", so the four
         * otherwise identical classes each keep their own key names.
         */
        @Serializable
        data class AppointmentCreated(
            @SerializedName("APPOINTMENT_CREATED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_CREATED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_CREATED_cre_date")
            val createdDate: Long,


            )

        @Serializable
        data class AppointmentScheduled(
            @SerializedName("APPOINTMENT_SCHEDULED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_SCHEDULED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_SCHEDULED_cre_date")
            val createdDate: Long,


            )

        @Serializable
        data class AppointmentUpdated(
            @SerializedName("APPOINTMENT_UPDATED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_UPDATED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_UPDATED_cre_date")
            val createdDate: Long,


            )

        @Serializable
        data class AppointmentCancelled(
            @SerializedName("APPOINTMENT_CANCELLED_count")
            val count: Int,
            @SerializedName("APPOINTMENT_CANCELLED_mod_date")
            val modifiedDate: Long,
            @SerializedName("APPOINTMENT_CANCELLED_cre_date")
            val createdDate: Long,


            )
    }
}
