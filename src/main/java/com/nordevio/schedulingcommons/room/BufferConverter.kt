/*
 * Lets Room store a Buffer as Gson-made JSON text in one column, keeping null as null in both
 * directions.
 */
package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.nordevio.schedulingcommons.api.assigned_service_jdo.Buffer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BufferConverter {

    @TypeConverter
    fun fromBuffer(buffer: Buffer?): String {
        buffer?.let {
            val gsonBuilder = Gson()
            val type = object : TypeToken<Buffer>() {}.type
            return gsonBuilder.toJson(buffer, type)
        }

        return ""
    }

    @TypeConverter
    fun toBuffer(value: String): Buffer? {
        // Checked before parsing so that a null Buffer survives a round trip: fromBuffer(null)
        // gives "" and toBuffer("") gives null.
        if (value.isEmpty()) {
            return null
        }
        val gsonBuilder = Gson()
        val type = object : TypeToken<Buffer>() {}.type
        return gsonBuilder.fromJson<Buffer>(value, type)
    }
}
