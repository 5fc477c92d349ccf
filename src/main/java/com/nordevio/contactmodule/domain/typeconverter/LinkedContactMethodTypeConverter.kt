/*
 * Lets Room store a list of LinkedContactMethod as JSON and read it back. Unlike the other
 * converters, reading never returns null. Null or empty text gives an empty list. A parse failure
 * is reported through SentryHelper with a fixed message, printed, and also gives an empty list.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LinkedContactMethodTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromLinkedContactMethodList(linkedContactMethods: List<LinkedContactMethod>?): String? {
        // An empty list is stored as null, and the reader turns null back into an empty list, so
        // empty lists survive a round trip.
        if (linkedContactMethods.isNullOrEmpty()) {
            return null
        }
        return gson.toJson(linkedContactMethods)
    }

    @TypeConverter
    fun toLinkedContactMethodList(linkedContactMethodString: String?): List<LinkedContactMethod> {
        // The try covers the Gson parse, so malformed JSON is caught and does not propagate out to
        // Room.
        try {
            if (linkedContactMethodString.isNullOrEmpty()) {
                return listOf()
            }
            val type = object : TypeToken<List<LinkedContactMethod>>() {}.type
            return gson.fromJson(linkedContactMethodString, type)
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Additional fields - LinkedContactMethodList TypeConverter failed",
                e
            )

            e.printStackTrace()
        }
        // Reached only after an exception has been reported, so callers get an empty list in place
        // of an error.
        return listOf()
    }
}
