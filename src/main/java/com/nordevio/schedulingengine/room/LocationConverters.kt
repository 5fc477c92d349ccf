/*
 * Stores a Location as JSON text in a Room column and parses it back; a null Location is written
 * as an empty string.
 */
package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.nordevio.schedulingengine.models.Location
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LocationConverters {

    @TypeConverter
    fun fromLocation(location: Location?): String? {
        if (location == null) return ""
        val gson = Gson()
        return gson.toJson(location)
    }

    @TypeConverter
    fun toLocation(videoMeeting: String): Location? {
        val gson = Gson()
        val type = object : TypeToken<Location>() {}.type
        // Parse errors are not caught here, unlike in the set converter, so they reach the caller.
        return gson.fromJson(videoMeeting, type)
    }
}
