/*
 * Room converter that stores a list of Long values as a JSON string and reads it back.
 */
package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class ArrayListConverter {

    @TypeConverter
    fun fromArrayList(list: ArrayList<Long>?): String {
        // A null list becomes "", which toArrayList reads back as null.
        if (list == null) return ""

        val gson = Gson()
        return gson.toJson(list)
    }

    @TypeConverter
    fun toArrayList(value: String): ArrayList<Long>? {
        val gson = Gson()
        val type = object : TypeToken<ArrayList<Long>>() {}.type
        return gson.fromJson(value, type)
    }
}
