/*
 * Stores a string-keyed map as Gson JSON text. Null is saved as "", and reading "" yields null.
 */
package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.HashMap

class HashMapConverters {

    @TypeConverter
    fun fromMap(map: HashMap<String, Any>?): String {

        if (map == null) return ""
        val gsonBuilder = Gson()
        return gsonBuilder.toJson(map)
    }

    /**
     * With Any as the value type, Gson reads JSON numbers as Double, so a stored 3 comes back as
     * 3.0.
     */
    @TypeConverter
    fun toMap(value: String): HashMap<String, Any>? =
        Gson().fromJson(value, object : TypeToken<HashMap<String, Any>>() {}.type)
}
