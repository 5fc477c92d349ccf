/*
 * Converts a list of Hour to a JSON array string with Gson and parses such a string back into the
 * list.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.jdo.Hour
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListOfHourConverters {

    fun fromListOfHour(hourList: List<Hour>): String? {
        val gson = Gson()
        return gson.toJson(hourList)
    }

    fun toListOfHour(value: String): List<Hour> {
        val gson = Gson()
        // TypeToken carries the full List<Hour> type, so each array element is parsed as an Hour.
        val type = object : TypeToken<List<Hour>>() {}.type
        return gson.fromJson(value, type)
    }
}
