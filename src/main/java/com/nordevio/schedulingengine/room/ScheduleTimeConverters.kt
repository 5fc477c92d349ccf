/*
 * Stores a string-to-string map as a JSON object in a Room column, so {a=b} becomes {"a":"b"}; a
 * null map is written as an empty string.
 */
package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ScheduleTimeConverters {

    @TypeConverter
    fun fromScheduleTime(map: HashMap<String, String>?): String {
        if (map == null) return ""
        val gson = Gson()
        return gson.toJson(map)
    }

    @TypeConverter
    fun toScheduleTime(value: String): HashMap<String, String>? {
        val gson = Gson()
        // TypeToken keeps the String key and value types so Gson rebuilds a HashMap of strings.
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        return gson.fromJson(value, type)
    }
}
