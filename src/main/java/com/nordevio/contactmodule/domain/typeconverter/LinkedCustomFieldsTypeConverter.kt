/*
 * Lets Room store a LinkedCustomFields value as JSON through Gson. It reads the text back as a
 * list of strings and wraps that list in a new LinkedCustomFields.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LinkedCustomFieldsTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromLinkedAccountsMethodList(linkedAccounts: LinkedCustomFields?): String? {
        // LinkedCustomFields is checked with isNullOrEmpty, so an empty value is written as null
        // like a missing one.
        if (linkedAccounts.isNullOrEmpty()) {
            return null
        }
        return gson.toJson(linkedAccounts)
    }

    @TypeConverter
    fun toLinkedAccountsMethodList(linkedAccountsString: String?): LinkedCustomFields? {
        if (linkedAccountsString.isNullOrEmpty()) {
            return null
        }
        // The text is parsed as a List<String>, and that list is passed to the LinkedCustomFields
        // constructor.
        val type = object : TypeToken<List<String>>() {}.type
        return LinkedCustomFields(gson.fromJson(linkedAccountsString, type))
    }

}
