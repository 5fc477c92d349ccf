/*
 * Lets Room store a single Contact.Event as JSON text through Gson and rebuild it, with null
 * mapping to null in both directions.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EventTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromEvent(event: Contact.Event?): String? {
        if (event == null) {
            return null
        }
        return gson.toJson(event)
    }

    @TypeConverter
    fun toEvent(eventString: String?): Contact.Event? {
        // An empty string is treated like null and never reaches Gson.
        if (eventString.isNullOrEmpty()) {
            return null
        }
        val type = object : TypeToken<Contact.Event>() {}.type
        return gson.fromJson(eventString, type)
    }
}
