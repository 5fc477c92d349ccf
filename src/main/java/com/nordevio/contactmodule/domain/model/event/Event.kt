/*
 * Holds one calendar event as a Gson-mapped record, with each property bound to its JSON key
 * through SerializedName, so the property `parent` reads and writes the key "parentId". Events
 * sort by start time in descending order, equality and hashing depend on the id alone, and clone
 * makes a field-by-field copy.
 */
package com.nordevio.contactmodule.domain.model.event

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * an Event built without arguments gets an empty id, empty sets, zero times and `source` set to
 * "CalendarComponent-android".
 */
data class Event(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("calendar")
    var calendar: String = "",
    @SerializedName("merchant")
    var merchant: String = "",

    @SerializedName("brand")
    var brand: String = "",
    @SerializedName("provider")

    var provider: HashSet<String> = HashSet(),
    @SerializedName("service")
    var service: HashSet<String>? = HashSet(),
    @SerializedName("consumer")
    var consumer: HashSet<String>? = HashSet(),
    @SerializedName("resource")
    var resource: HashSet<String>? = HashSet(),

    @SerializedName("type")
    var type: String? = "",
    @SerializedName("startDateTime")
    var startDateTime: String = "",
    @SerializedName("endDateTime")
    var endDateTime: String = "",
    @SerializedName("startTime")
    var startTime: Long = 0L,
    @SerializedName("endTime")
    var endTime: Long = 0L,
    @SerializedName("maxSeats")
    var maxSeats: Int = 0,
    @SerializedName("isExternal")
    var isExternal: Boolean? = false,
    @SerializedName("rRule")
    var rRule: String? = "",
    @SerializedName("cost")
    var cost: Double? = 0.0,
    @SerializedName("scheduleTime")
    var scheduleTime: HashMap<String, Any>? = null,

    @SerializedName("paymentStatus")
    var paymentStatus: String? = "",
    @SerializedName("label")
    var label: String? = "",
    @SerializedName("bookingId")
    var bookingId: String? = "",
    @SerializedName("source")
    var source: String? = "CalendarComponent-android",
    @SerializedName("parentId")
    var parent: String? = "",
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("location")
    var location: HashMap<String, Any>? = hashMapOf(),
    @SerializedName("notes")
    var notes: String? = "",
    @SerializedName("timezone")
    var timezone: String? = "",
    @SerializedName("isDeleted")
    var isDeleted: String? = "",
    @SerializedName("metaData")
    var metaData: HashMap<String, Any>? = null,
    @SerializedName("createdBy")
    var createdBy: String? = "",
    @SerializedName("log")
    var log: HashMap<String, Any>? = null,

    ) : Comparable<Event>, Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone copies only the references, so the clone shares the same HashSet and
        // HashMap instances as the original, and changing one collection affects both events.
        return super.clone()
    }

    // Later start times sort first.
    override fun compareTo(other: Event): Int {
        // The arguments are swapped, so with this.startTime 200 and other.startTime 100 the call
        // is 100.compareTo(200), which gives -1 and puts this event first.
        return other.startTime.compareTo(startTime)
    }

    // Events are considered equal when their ids match.
    override fun equals(other: Any?) = (other as? Event)?.id == id

    // Only the id is hashed, matching equals, so every event that still has the default empty id
    // lands in the same hash bucket and counts as the same event in hashed sets.
    override fun hashCode() = id.hashCode()
}
