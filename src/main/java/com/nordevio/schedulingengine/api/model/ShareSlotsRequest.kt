/*
 * Gson-mapped request to share slots from one calendar, keyed by brand, merchant and provider ids,
 * with each Slot sent as start_at and end_at strings.
 */
package com.nordevio.schedulingengine.api.model

import com.google.gson.annotations.SerializedName

/**
 * reserveSlots defaults to false, so callers that omit it still send "reserve_slots": false.
 */
data class ShareSlotsRequest(
        @SerializedName("brand_id") val brandId: String,
        @SerializedName("calendar_id") val calendarId: String,
        @SerializedName("merchant_id") val merchantId: String,
        @SerializedName("provider_id") val providerId: String,
        @SerializedName("slot_duration") val slotDuration: Int,
        @SerializedName("slots") val slots: List<Slot>,
        @SerializedName("reserve_slots") val reserveSlots: Boolean = false
) {
    data class Slot(
            @SerializedName("start_at") val start: String,
            @SerializedName("end_at") val end: String
    )
}
