/*
 * Lets Room store LinkedLocations as JSON text in two shapes, a list and a single object. Each
 * shape has its own pair of converters, and Room picks the pair by the field's declared type. Null
 * maps to null both ways. An empty list or an empty string also becomes null.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LinkedLocationsTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromLinkedLocationsList(linkedLocations: List<LinkedLocations>?): String? {
        // An empty list is written as null, so it reads back as null and not as an empty list.
        if (linkedLocations.isNullOrEmpty()) {
            return null
        }
        return gson.toJson(linkedLocations)
    }

    @TypeConverter
    fun toLinkedLocationsList(linkedLocationsString: String?): List<LinkedLocations>? {
        if (linkedLocationsString.isNullOrEmpty()) {
            return null
        }
        // A TypeToken is needed because a list's element type is erased at runtime, and without it
        // Gson would not build LinkedLocations elements.
        val type = object : TypeToken<List<LinkedLocations>>() {

        }.type
        return gson.fromJson(linkedLocationsString, type)
    }

    @TypeConverter
    fun fromLinkedLocation(linkedLocations: LinkedLocations?): String? {
        if (linkedLocations == null) {
            return null
        }
        return gson.toJson(linkedLocations)
    }

    @TypeConverter
    fun toLinkedLocation(linkedLocationsString: String?): LinkedLocations? {
        // An empty string is treated like null, so it never reaches Gson.
        if (linkedLocationsString.isNullOrEmpty()) {
            return null
        }
        // A single object is not generic, so the plain class is enough for Gson and no TypeToken
        // is needed.
        return gson.fromJson(linkedLocationsString, LinkedLocations::class.java)
    }
}
