/*
 * Lets Room store an Availability as Gson-made JSON text in one column. A null value is written as
 * an empty string.
 */
package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.nordevio.schedulingcommons.api.jdo.Availability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AvailabilityConverter {

    @TypeConverter
    fun fromAvailability(availability: Availability?): String {
        availability?.let {
            val gsonBuilder = Gson()
            val type = object : TypeToken<Availability>() {}.type
            return gsonBuilder.toJson(availability, type)
        }

        return ""
    }

    @TypeConverter
    fun toAvailability(value: String): Availability {
        val gsonBuilder = Gson()
        val type = object : TypeToken<Availability>() {}.type
        // Gson returns null for empty input, so the "" written for a null Availability comes back
        // as a default Availability(), not null.
        val availability = gsonBuilder.fromJson<Availability>(value, type) ?: return Availability()
        return availability
    }
}
