/*
 * Holds one calendar event as Jackson reads and writes it as JSON, plus display-only fields that
 * Jackson skips and the screens fill in. Identity rests on id alone, since equals and hashCode use
 * only it. compareTo sorts by startTime, latest first. getVideoURL derives the meeting link from
 * location, and videoURL wraps it so callers get "" instead of null.
 */
package com.braledor.library.jdo

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.util.ArrayList

/**
 * Unknown JSON keys are dropped rather than failing the parse, and absent keys keep the defaults
 * below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomEventJDO(
    @JsonProperty("id")
    var id: String = "",
    @JsonProperty("merchant")
    var merchant: String = "",
    @JsonProperty("calendar")
    var calendar: String = "",
    @JsonProperty("startTime")
    var startTime: Long = 0,
    @JsonProperty("endTime")
    var endTime: Long = 0,
    @JsonProperty("startDateTime")
    var startDateTime: String = "",
    @JsonProperty("endDateTime")
    var endDateTime: String? = "",
    @JsonProperty("maxSeats")
    var maxSeats: Int = 0,
    @JsonProperty("provider")
    var provider: ArrayList<String> = ArrayList(),
    @JsonProperty("service")
    var service: ArrayList<String>? = ArrayList(),
    @JsonProperty("consumer")
    var customer: ArrayList<String>? = ArrayList(),
    @JsonProperty("type")
    var type: String? = "",
    @JsonProperty("createdTime")
    var createdTime: Long = 0,
    @JsonProperty("updatedTime")
    var updatedTime: Long = 0,
    @JsonProperty("source")
    var source: String? = "",
    @JsonProperty("title")
    var title: String? = "",
    @JsonProperty("parentId")
    var parent: String? = "",
    @JsonProperty("recurring")
    var recurring: String? = "",
    @JsonProperty("deleted")
    var deleted: String? = "",
    @JsonProperty("notes")
    var notes: String? = "",
    @JsonProperty("cost")
    var cost: Float? = 0f,
    @JsonProperty("label")
    var label: String? = "",
    @JsonProperty("external")
    var external: String? = "",
    @JsonProperty("isVideoEnabled")
    var isVideoEnabled: Boolean = false,
    @JsonProperty("rRule")
    var rRule: String? = "",
    @JsonProperty("paymentStatus")
    var paymentStatus: String? = "",
    @JsonProperty("bookingId")
    var bookingId: String? = "",
    @JsonProperty("createdBy")
    var createdBy: String? = "",
    @JsonProperty("location")
    var location: Location? = Location(""),
) : Comparable<CustomEventJDO>, Serializable, Cloneable {

    // This and every field below are @JsonIgnore, so they never leave or enter JSON and hold their
    // defaults right after parsing.
    @JsonIgnore
    var isUpcoming = false

    @JsonIgnore
    var isNow = false

    @JsonIgnore
    var textColor = 0

    @JsonIgnore
    var borderColor = 0

    @JsonIgnore
    var color = 0

    @JsonIgnore
    var isHeader = false

    @JsonIgnore
    var hasAppointments = false

    @JsonIgnore
    var dayOf: String? = null

    @JsonIgnore
    var date: String = ""

    @JsonIgnore
    var providerInfo = ContactJDO("", "", "", "")

    @JsonIgnore
    var customerInfo = ContactJDO("", "", "", "")

    @JsonIgnore
    var duration: String = ""

    @JsonIgnore
    var serviceColor = ""

    @JsonIgnore
    var name: String? = ""

    @JsonIgnore
    var serviceName: String? = ""

    @JsonIgnore
    var serviceCost: Float? = 0f

    @JsonIgnore
    var startTimeInMins = ""

    @JsonIgnore
    var endTimeInMins = ""

    @JsonIgnore
    var loaderinFooter = false

    @JsonIgnore
    var index = 'a'

    @JsonIgnore
    var dateString: String = ""

    @JsonIgnore
    var day = ""

    // Builds an event with only id set and every other property at its default.
    constructor(key: String) : this(
        id = key
    )

    override fun compareTo(other: CustomEventJDO): Int {
        // Descending by start: with this.startTime = 200 and other.startTime = 100, the result is
        // -1, so this event sorts ahead of the earlier one.
        return if (other.startTime < startTime) -1 else if (other.startTime == startTime) 0 else 1
    }

    override fun equals(other: Any?): Boolean {
        // Two events with the same id are equal even if every other field differs.
        return this.id == (other as CustomEventJDO).id
    }

    override fun hashCode(): Int {
        // Hashing only id keeps hashCode in step with equals, so sets and maps treat same-id
        // events as one entry.
        return id.hashCode()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone makes a shallow copy, so the copy and the original share the same lists and
        // Location.
        return super.clone()
    }

    /** The video meeting link as the event screens read it: "" when there is none. */
    @get:JsonIgnore
    @get:JvmName("getVideoUrlOrEmpty")
    val videoURL: String
        get() = getVideoURL() ?: ""

    // Order of lookup: an explicit videoMeeting wins; otherwise the link comes from the videoType
    // list, and null results when neither gives one.
    fun getVideoURL(): String? {
        var url: String? = null
        try {
            if (location?.videoMeeting != null) {
                url = location?.videoMeeting
            } else if (location?.videoType != null && !location?.videoType.isNullOrEmpty()) {
                val type = location?.videoType?.firstOrNull()?.type
                if (type == "zoom") {
                    val referrerType = location?.videoType?.firstOrNull()?.referrerType
                    // Zoom links not referred by the provider are taken from the second entry
                    if (referrerType == "PROVIDER") {
                        url = location?.videoType?.firstOrNull()?.link
                    } else {
                        url = location?.videoType?.get(1)?.link
                    }
                } else {
                    // Any video type other than zoom takes the first entry's link, whatever its
                    // referrerType.
                    url = location?.videoType?.firstOrNull()?.link
                }
            }
        } catch (ex: Exception) {
            // If a step throws, url keeps the value it had before that step, null here, and the
            // stack trace is only printed.
            ex.printStackTrace()
        }
        return url
    }

}
