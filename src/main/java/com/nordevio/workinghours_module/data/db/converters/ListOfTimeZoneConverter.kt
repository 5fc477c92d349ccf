/*
 * Converts a list of TimeZone to a JSON array string with Gson and parses such a string back into
 * the list.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.model.TimeZone
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListOfTimeZoneConverter {

    fun fromListOfTimeZone(timeZoneList: List<TimeZone>): String? {
        val gson = Gson()
        return gson.toJson(timeZoneList)
    }

    fun toListOfTimeZone(value: String): List<TimeZone> {
        val gson = Gson()
        // TypeToken keeps the generic List<TimeZone> type, so each element is built as a TimeZone.
        val type = object : TypeToken<List<TimeZone>>() {}.type
        return gson.fromJson(value, type)
    }
}
