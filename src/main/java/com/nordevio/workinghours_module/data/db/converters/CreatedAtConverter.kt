/*
 * Writes a CreatedAt as a JSON object string under _nanoseconds and _seconds, and parses such a
 * string back using the same two keys.
 */
package com.nordevio.workinghours_module.data.db.converters

import com.nordevio.workinghours_module.data.jdo.breaks.CreatedAt
import org.json.JSONException
import org.json.JSONObject

class CreatedAtConverter {
    fun fromCreatedAt(createdAt: CreatedAt): String {
        val json = JSONObject()
        // org.json drops a key that is put with a null value, so a null field is left out of the
        // string and reads back as null.
        json.put("_nanoseconds", createdAt.nanoseconds)
        json.put("_seconds", createdAt.seconds)
        return json.toString()
    }

    @Throws(JSONException::class)
    fun toCreatedAt(createdAt: String): CreatedAt {
        // Text that is not a JSON object makes this constructor throw JSONException, as the
        // annotation declares.
        val json = JSONObject(createdAt)
        // opt returns null when either key is absent.
        return CreatedAt(
            nanoseconds = json.opt("_nanoseconds") as Int?,
            seconds = json.opt("_seconds") as Int?)
    }
}
