package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.nordevio.schedulingengine.externalcalendar.Calendar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class CalendarConverter {

    @TypeConverter
    fun fromObject(list: List<Calendar>?): String {
        // A null list is stored as an empty string, not as JSON.
        if (list == null) return ""

        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun toObject(value: String): List<Calendar>? {
        val gson = Gson()
        // The anonymous TypeToken keeps List<Calendar>, so elements come back as Calendar objects,
        // not maps. The empty string of a null list reads back as null.
        val type = object : TypeToken<List<Calendar>>() {}.type
        return gson.fromJson(value, type)
    }
}
