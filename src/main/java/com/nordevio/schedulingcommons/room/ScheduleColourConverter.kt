/*
 * Lets Room store ScheduleColours as Gson-made JSON text in one column. A null value is written as
 * an empty string.
 */
package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.nordevio.schedulingcommons.api.jdo.ScheduleColours
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ScheduleColourConverter {

    @TypeConverter
    fun toScheduleColours(colours: String): ScheduleColours {
        val gsonBuilder = Gson()
        val type = object : TypeToken<ScheduleColours>() {}.type
        // Gson returns null for empty input, so a stored "" (from a null write) reads back as a
        // default ScheduleColours().
        return gsonBuilder.fromJson<ScheduleColours>(colours, type) ?: ScheduleColours()
    }

    @TypeConverter
    fun fromScheduleColours(colours: ScheduleColours?): String {
        colours?.let {
            val gsonBuilder = Gson()
            val type = object : TypeToken<ScheduleColours>() {}.type
            return gsonBuilder.toJson(colours, type)
        }
        return ""
    }
}
