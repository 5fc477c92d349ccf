/*
 * Room converter that stores a string-keyed map as JSON and reads it back with null values
 * dropped.
 */
package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class HashMapConverters {

    @TypeConverter
    fun fromMap(map: HashMap<String, Any>?): String? {
        if (map != null) {
            val gson = Gson()
            val json = gson.toJson(map)
            if (json != null) {
                return json
            }
        }
        // A null map is stored as the empty string, which toMap reads back as null.
        return ""
    }

    @TypeConverter
    fun toMap(value: String): HashMap<String, Any>? {
        if (value.isEmpty()) {
            return null
        }
        val gson = Gson()

        val type = object : TypeToken<Map<String?, Any?>?>() {}.type
        // Numbers come back as Double because Gson reads untyped JSON numbers that way, so a
        // stored 3 reads as 3.0.
        val intermediateMap = gson.fromJson<Map<String, Any?>>(value, type)

        // Remove null values from the intermediate map
        val filteredMap: Map<String, Any> = buildMap {
            // Null entries are skipped to fit the non-null value type, so {"a":1,"b":null} becomes
            // {a=1.0}.
            for ((key, entryValue) in intermediateMap) {
                if (entryValue != null) {
                    put(key, entryValue)
                }
            }
        }

        // Convert filtered map to HashMap<String, Any>
        return HashMap<String, Any>(filteredMap)
    }
}
