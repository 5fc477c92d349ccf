/*
 * Defines the stored and JSON form of a scheduled event, a Room table row whose properties map to
 * JSON keys through Gson. Reading JSON goes through InitOnRead, which lets Gson's reflective
 * adapter fill an Event and then copies it. The copy makes the init block unescape HTML entities
 * in the notes, and in the title of EVENT entries, on the values actually read. Writing passes
 * values through unchanged.
 */
package com.nordevio.schedulingengine.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.apache.commons.text.StringEscapeUtils

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * builds the instance with it, so keys missing from the JSON keep their defaults, such as source
 * "CalendarComponent-android" and isSlotCheck true.
 */
@Entity(tableName = "event_table")
@JsonAdapter(Event.InitOnRead::class)
data class Event(
    @PrimaryKey
    @SerializedName("id")
    var id : String = "",

    @SerializedName("calendar")
    var calendar : String = "",

    @SerializedName("merchant")
    var merchant: String = "",

    @SerializedName("brand")
    var brand: String = "",

    @SerializedName("provider")
    var provider : HashSet<String>? = HashSet(),

    @SerializedName("service")
    var service: HashSet<String>? = HashSet(),

    @SerializedName("consumer")
    var consumer : HashSet<String>? = HashSet(),

    @SerializedName("resource")
    var resource : HashSet<String>? = HashSet(),

    @SerializedName("type")
    var type: String? = "",

    @SerializedName("startDateTime")
    var startDateTime: String = "",

    @SerializedName("endDateTime")
    var endDateTime: String = "",

    @SerializedName("startTime")
    var startTime : Long = 0,

    @SerializedName("endTime")
    var endTime : Long = 0,

    @SerializedName("createdTime")
    var createdTime : Long = 0,

    @SerializedName("updatedTime")
    var updatedTime : Long = 0,

    @SerializedName("maxSeats")
    var maxSeats : Int = 0,

    @SerializedName("isExternal")
    var isExternal : Boolean? = false,

    @SerializedName("rRule")
    var rRule : String? = "",

    @SerializedName("cost")
    var cost : Double? = 0.0,

    @SerializedName("scheduleTime")
    var scheduleTime : HashMap<String,Any>? = null,

    @SerializedName("paymentStatus")
    var paymentStatus : String? = "",

    @SerializedName("label")
    var label : String? = "",

    @SerializedName("bookingId")
    var bookingId : String? = "",

    @SerializedName("source")
    var source : String? = "CalendarComponent-android",

    @SerializedName("parentId")
    var parent : String? = "",

    @SerializedName("title")
    var title: String? = "",

    @SerializedName("location")
    var location: Location? = null,

    @SerializedName("notes")
    var notes: String? = "",

    @SerializedName("timezone")
    var timezone: String? = "",

    @SerializedName("isDeleted")
    var isDeleted : String? = "",

    @SerializedName("metaData")
    var metaData :  HashMap<String,Any>? = null,

    @SerializedName("createdBy")
    var createdBy : String? = "",

    @SerializedName("isSlotCheck")
    var isSlotCheck : Boolean? = true,

    @SerializedName("eventColor")
    var eventColor: String? = null,

    @SerializedName("slotParams")
    var slotParams : HashMap<String,Any>? = null,

    @SerializedName("log")
    var log : HashMap<String,Any>? = null,

    @SerializedName("exceptionDates")
    var exceptionDates : ArrayList<Long>? = null

):Cloneable {

    // This runs only when the constructor runs. Later assignments to title or notes through their
    // setters are stored as given, without unescaping. Gson sets the fields after it, so InitOnRead
    // copies each event that Gson reads, which runs it on the values read.
    init {
        // Decode HTML entities: the title only for EVENT entries, the notes always
        if(type=="EVENT"){
            // unescapeHtml4 returns null for null input, so a null title stays null. Example: "Tom
            // &amp; Jerry" becomes "Tom & Jerry".
            title = StringEscapeUtils.unescapeHtml4(title)
        }
        // Each copy() of an Event runs this again, so text is decoded once per copy: notes read as
        // "&amp;amp;" become "&amp;" after reading and "&" after one more copy().
        notes = StringEscapeUtils.unescapeHtml4(notes)
    }

    // Object.clone makes a shallow copy, so the sets, maps, list and location are shared with the
    // original, and unlike copy() the init block does not run.
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    internal class InitOnRead : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            // The delegate that skips this factory is Gson's reflective adapter for the type, so
            // reading does not come back to this factory again.
            val delegate = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                // Values are written as stored, so decoded text is not re-escaped on output.
                override fun write(out: JsonWriter, value: T) = delegate.write(out, value)
                // The cast assumes the type is Event, which holds because the factory is attached
                // only through the annotation on Event.
                override fun read(reader: JsonReader): T = (delegate.read(reader) as Event).copy() as T
            }
        }
    }
}
