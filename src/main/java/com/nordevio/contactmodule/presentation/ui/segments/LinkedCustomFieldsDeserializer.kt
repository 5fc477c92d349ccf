/*
 * Gson deserializer that builds LinkedCustomFields from a JSON array whose items may be plain
 * strings or objects carrying an "id".
 */
package com.nordevio.contactmodule.presentation.ui.segments

import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

internal class LinkedCustomFieldsDeserializer : JsonDeserializer<LinkedCustomFields> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LinkedCustomFields {
        val ids = if (json is JsonArray) {
            // Example: [{"id":"7"}, "9", 12, {"name":"x"}, null] gives ["7","9","12"]. Numeric
            // primitives come back as strings, while objects without a primitive id, nulls and
            // nested arrays are dropped.
            json.mapNotNull { element ->
                when (element) {
                    // If elements are objects with an "id" field
                    is JsonObject -> (element.get("id") as? JsonPrimitive)?.asString
                    // If elements are primitives (simple strings)
                    is JsonPrimitive -> element.asString
                    else -> null
                }
            }
        } else {
            // Null or non-array input, such as a single object, yields no ids instead of throwing.
            emptyList()
        }

        return LinkedCustomFields(ids)
    }
}
