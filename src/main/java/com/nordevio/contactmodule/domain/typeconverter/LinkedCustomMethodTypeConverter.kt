/*
 * Lets Room store a list of LinkedCustomField as one JSON string through Gson and parse it back.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LinkedCustomMethodTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromLinkedCustomMethods(linkedCustomFields: List<LinkedCustomField>?): String? {
        // Null and empty lists are both stored as null, so an empty list reads back as null.
        if (linkedCustomFields.isNullOrEmpty()) {
            return null
        }
        return gson.toJson(linkedCustomFields)
    }

    @TypeConverter
    fun toLinkedContactMethodList(linkedCustomMethods: String?): List<LinkedCustomField>? {
        if (linkedCustomMethods.isNullOrEmpty()) {
            return null
        }
        // The TypeToken keeps the LinkedCustomField element type, so Gson builds those objects.
        val type = object : TypeToken<List<LinkedCustomField>>() {}.type
        return gson.fromJson(linkedCustomMethods, type)
    }
}
