/*
 * Gson deserializer that turns a JSON primitive, or arrays of primitives nested to any depth, into
 * one flat ContentDescription row list.
 */
package com.nordevio.integration_module.domain.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class ContentDescriptionDeserializer : JsonDeserializer<ContentDescription> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ContentDescription {
        return ContentDescription(json.flattenNestedArrays())
    }

    /**
     * Walks depth-first in order, so [["a","b"],"c"] yields [a, b, c]; objects and JSON null add
     * nothing, and an empty array gives an empty list.
     */
    private fun JsonElement.flattenNestedArrays(): List<String> {
        return when (this) {
            is JsonPrimitive -> listOf(asString)
            is JsonArray -> {
                val result = mutableListOf<String>()
                forEach { result.addAll(it.flattenNestedArrays()) }
                result
            }
            else -> emptyList()
        }
    }
}
