/*
 * Writes an UpdatedAt as a JSON object string under _nanoseconds and _seconds, and parses such a
 * string back using the same two keys.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.jdo.breaks.UpdatedAt
import org.json.JSONException
import org.json.JSONObject

class UpdatedAtConverter {
    fun fromUpdatedAt(updatedAt: UpdatedAt): String {
        val json = JSONObject()
        // org.json drops a key that is put with a null value, so a null field is left out of the
        // string and reads back as null.
        json.put("_nanoseconds", updatedAt.nanoseconds)
        json.put("_seconds", updatedAt.seconds)
        return json.toString()
    }

    @Throws(JSONException::class)
    fun toUpdatedAt(updatedAt: String): UpdatedAt {
        // Text that is not a JSON object makes this constructor throw JSONException, as the
        // annotation declares.
        val json = JSONObject(updatedAt)
        // opt yields null when either key is absent.
        return UpdatedAt(
            nanoseconds = json.opt("_nanoseconds") as Int?,
            seconds = json.opt("_seconds") as Int?)
    }
}
