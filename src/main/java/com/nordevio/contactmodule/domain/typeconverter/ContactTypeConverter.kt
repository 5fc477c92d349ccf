/*
 * Lets Room store a list of Contact objects as one JSON string column through Gson.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ContactTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromContactList(contacts: List<Contact>?): String? {
        // An empty list is written as null, so it reads back as null and not as an empty list.
        if (contacts == null || contacts.isEmpty()) {
            return null
        }
        return gson.toJson(contacts)
    }

    @TypeConverter
    fun toContactList(contactsJson: String?): List<Contact>? {
        if (contactsJson.isNullOrEmpty()) {
            return null
        }
        // The TypeToken keeps the List<Contact> element type, which is lost at runtime, so Gson
        // builds Contact objects.
        val type = object : TypeToken<List<Contact>>() {}.type
        return gson.fromJson(contactsJson, type)
    }
}
