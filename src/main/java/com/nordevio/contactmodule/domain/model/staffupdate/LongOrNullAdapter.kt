/*
 * Gson deserializer that reads a JSON value as Long?, giving null for absent, JSON null or blank
 * input and a JsonSyntaxException otherwise when parsing fails.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

class LongOrNullAdapter : JsonDeserializer<Long?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Long? {
        try {
            if (json == null || json.isJsonNull) {
                return null
            }
            // Numbers and quoted strings are both read as text, so 42 and "42" give 42L.
            val str = json.asString
            // Whitespace-only text such as " " counts as missing.
            if (str.isBlank()) {
                return null
            }
            // Try to parse long; if fails, throw JsonSyntaxException to surface weird input
            return str.toLong()
        } catch (ex: Exception) {
            throw JsonSyntaxException("Invalid long value: ${json} in LongOrNullAdapter", ex)
        }
    }
}
