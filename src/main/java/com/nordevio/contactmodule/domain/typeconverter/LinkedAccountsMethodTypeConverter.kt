/*
 * Lets Room store a list of strings as one JSON array string and parse it back through Gson.
 */
package com.nordevio.contactmodule.domain.typeconverter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class LinkedAccountsMethodTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromLinkedAccountsMethodList(linkedAccounts: List<String>?): String? {
        // Null and empty lists both become a null column, so an empty list reads back as null.
        if (linkedAccounts.isNullOrEmpty()) {
            return null
        }
        return gson.toJson(linkedAccounts)
    }

    @TypeConverter
    fun toLinkedAccountsMethodList(linkedAccountsString: String?): List<String>? {
        if (linkedAccountsString.isNullOrEmpty()) {
            return null
        }
        // The TypeToken tells Gson to build a List<String> and not an untyped collection.
        val type = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(linkedAccountsString, type)
    }
}
