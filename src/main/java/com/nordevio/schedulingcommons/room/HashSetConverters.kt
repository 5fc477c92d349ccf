package com.nordevio.schedulingcommons.room

import androidx.room.TypeConverter
import com.google.gson.Gson

import java.util.HashSet

class HashSetConverters {

    /**
     * Function to convert HashSet<String> to its equivalent JSON string,
     */
    @TypeConverter
    fun fromHashSet(list: HashSet<String>?): String {

        if (list == null) return ""
        val gsonBuilder = Gson()
        return gsonBuilder.toJson(list)
    }

    /**
     * Function to convert JSON string to HashSet<String>.
     */
    @TypeConverter
    fun toHashSet(value: String): HashSet<String> {
        val map = HashSet<String>()
        // Parsed as a String array, then collected into a set, so duplicates collapse; a null
        // parse result yields an empty set.
        return Gson().fromJson(value, Array<String>::class.java)?.toHashSet() ?: map
    }

}
