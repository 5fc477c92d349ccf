/*
 * Describes one JSON object whose keys are fixed event identifiers, some UUID strings and some
 * appointment event names, each bound by Gson through @SerializedName to its own nullable response
 * type.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves its
 * property null. A Kotlin property can be renamed without changing parsing, but editing a
 * SerializedName string stops that key from matching the payload.
 */
data class EventResponse(
    @SerializedName("7236c9db-3f41-406c-aea3-8e99c9fcfaae")
    val jsonMember7236c9db3f41406cAea38e99c9fcfaae: JsonMember7236c9db3f41406cAea38e99c9fcfaaeResponse? = null,
    @SerializedName("35186b40-c016-4353-9f6d-7baa612cc25a")
    val jsonMember35186b40C01643539f6d7baa612cc25a: JsonMember35186b40C01643539f6d7baa612cc25aResponse? = null,
    @SerializedName("APPOINTMENT_CANCELLED")
    val aPPOINTMENTCANCELLED: APPOINTMENTCANCELLEDResponse? = null,
    @SerializedName("f1f003aa-277a-4ef5-b183-432941c97285")
    val f1f003aa277a4ef5B183432941c97285: F1f003aa277a4ef5B183432941c97285Response? = null,
    @SerializedName("APPOINTMENT_UPDATED")
    val aPPOINTMENTUPDATED: APPOINTMENTUPDATEDResponse? = null,
    @SerializedName("e76d3fd0-b6a7-4e60-bd4d-b4e4ccceb011")
    val e76d3fd0B6a74e60Bd4dB4e4ccceb011: E76d3fd0B6a74e60Bd4dB4e4ccceb011Response? = null,
    @SerializedName("25721958-c318-451f-a8d9-ebd7811066ed")
    val jsonMember25721958C318451fA8d9Ebd7811066ed: JsonMember25721958C318451fA8d9Ebd7811066edResponse? = null,
    @SerializedName("APPOINTMENT_CREATED")
    val aPPOINTMENTCREATED: APPOINTMENTCREATEDResponse? = null,
    @SerializedName("APPOINTMENT_SCHEDULED")
    val aPPOINTMENTSCHEDULED: APPOINTMENTSCHEDULEDResponse? = null,
)
