/*
 * Holds an activity payload read from JSON with Gson: the top-level fields describe the activity,
 * and ChangedProps carries old and new values for each edited property. Since every constructor
 * parameter has a default, Kotlin also emits a no-argument constructor, so keys absent from the
 * JSON keep their defaults.
 */
package com.nordevio.activity.data.api.model

import com.nordevio.activity.data.api.enums.ByPassType
import com.google.gson.annotations.SerializedName

/**
 * The provider field is typed Any, so its shape is not fixed by this class, and changedProps stays
 * null when the payload has no change details.
 */
data class ActivityContent(
    val name: String? = "",
    val time: String? = "",
    val title: String? = "",
    val cost: String? = "",
    val integrationType: String? = "",
    val initiator: String? = "",
    val group: String? = "",
    val type: String? = "",
    val changeType: String? = "",
    val scheduleType: List<String>? = emptyList(),
    val consumer: List<String>? = emptyList(),
    val provider: Any? = Any(),
    val bypassBooking: ByPassType? = null,
    val changedProps: ChangedProps? = null) {
    data class ChangedProps(
        val video: VideoObject? = null,
        val link: OldAndNewStrings? = null,
        val duration: OldAndNewStrings? = null,
        val title: OldAndNewStrings? = null,
        val cost: OldAndNewStrings? = null,
        val description: OldAndNewStrings? = null,
        val after: OldAndNewStrings? = null,
        val isPrivate: OldAndNewStrings? = null,
        val seats: OldAndNewStrings? = null,
        val time: OldAndNewStrings? = null,
        val notes: OldAndNewStrings? = null,
        val label: OldAndNewStrings? = null,
        val provider: OldAndNewLists? = null,
        val consumer: OldAndNewLists? = null,
        val scheduleType: OldAndNewLists? = null,
        val isOptional: OldAndNewBooleans? = null,
        val isPaymentAccepted: OldAndNewBooleans? = null
    ) {
        // isOptional and isPaymentAccepted are not counted
        fun hasMoreThanOneNonNull(): Boolean {
            // listOfNotNull keeps only the properties that are present, so title and cost alone
            // give a size of 2 and true, while title alone gives false.
            val properties = listOfNotNull(
                video, link, duration, title, cost, description, after,
                isPrivate, seats, time, notes, label, provider, consumer, scheduleType
            )
            return properties.size > 1
        }

        data class VideoObject(
            val type: String = ""
        )

        /**
         * The JSON keys "old" and "new" map to oldProp and newProp, and a missing key leaves an
         * empty string.
         */
        data class OldAndNewStrings(
            @SerializedName("old")
            val oldProp: String = "",
            @SerializedName("new")
            val newProp: String = ""
        )

        /**
         * The old and new lists default to empty, so a missing side reads as no entries rather
         * than null.
         */
        data class OldAndNewLists(
            @SerializedName("old")
            val oldPropList: List<String> = emptyList(),
            @SerializedName("new")
            val newPropList: List<String> = emptyList()
        )

        data class OldAndNewBooleans(
            @SerializedName("old")
            val oldProp: Boolean = false,
            @SerializedName("new")
            val newProp: Boolean = false
        )
    }
}
