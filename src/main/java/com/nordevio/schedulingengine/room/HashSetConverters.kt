/*
 * Turns a string set into JSON text for a Room column and back; a null set is stored as an empty
 * string, and unparseable text is reported to Sentry and read back as an empty set.
 */
package com.nordevio.schedulingengine.room

import androidx.room.TypeConverter
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.utils.captureMessageForSE
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HashSetConverters {

    @TypeConverter
    fun fromHashSet(list: HashSet<String>?): String {
        if (list == null) return ""
        val gson = Gson()
        // filterNotNull yields a list, so the set is written as a JSON array, e.g. {"a","b"}
        // becomes ["a","b"].
        return gson.toJson(list.filterNotNull())
    }

    @TypeConverter
    fun toHashSet(value: String): HashSet<String> {
        try {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the HashSet<String> type at runtime so Gson
            // builds a set of strings.
            val type = object : TypeToken<HashSet<String>>() {}.type
            return gson.fromJson(value, type)
        } catch (e: Exception) {
            SentryHelper.addBreadcrumbWithCategory("providerID: $value")
            SentryHelper.captureMessageForSE(
                "SEModule - Something went wrong while Store in DB",
                "converter",
                e
            )
            return HashSet()
        }
    }
}
