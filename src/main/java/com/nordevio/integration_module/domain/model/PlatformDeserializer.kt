package com.nordevio.integration_module.domain.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

import java.lang.reflect.Type

/**
 * Custom deserializer for Platform.
 * Reads contentInfo and subPlatform.contentInfo, which arrive as JSON strings.
 */
class PlatformDeserializer : JsonDeserializer<Platform> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Platform {
        val jsonObject = json.asJsonObject
        val contentInfoElement = jsonObject["contentInfo"]
        // A missing subPlatform leaves the sub-platform content null.
        val subPlatformElement = jsonObject["subPlatform"]?.asJsonObject?.get("contentInfo")

        return Platform(
            contentInfo = contentInfoElement?.let { parseToContentInfo(it, context) },
            subPlatformContentInfo = subPlatformElement?.let { parseToContentInfo(it, context) }
        )
    }

    /**
     * Parses a JsonElement holding a JSON string to ContentInfo.
     * Returns null for any non-primitive element.
     */
    private fun parseToContentInfo(element: JsonElement, context: JsonDeserializationContext): ContentInfo? {
        // JSON null and nested objects are not primitives, so they map to null instead of
        // ContentInfo.
        if (element is JsonPrimitive) {
            return context.deserialize<ContentInfo>(
                JsonParser.parseString(element.asString),
                ContentInfo::class.java
            )
        }
        return null
    }
}
