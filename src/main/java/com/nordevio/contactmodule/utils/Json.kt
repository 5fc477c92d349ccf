/*
 * Converts any Kotlin value into a kotlinx JSON tree or string, building plain types directly and
 * passing everything else to its serializer; toJsonString builds the tree first, then encodes it
 * with default Json settings.
 */
package com.nordevio.contactmodule.utils

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.serializer

/**
 * Builds a JSON tree: null becomes JsonNull, arrays and collections become JsonArray, and maps become
 * JsonObject, recursing into every element.
 */
fun Any?.toJsonElement(): JsonElement {
    // The JsonElement branch comes before Collection and Map, so a JsonArray or JsonObject is
    // returned as is rather than rebuilt.
    return when (this) {
        null -> JsonNull

        is JsonElement -> this

        is Number -> JsonPrimitive(this)

        is Boolean -> JsonPrimitive(this)

        is String -> JsonPrimitive(this)

        is Array<*> -> JsonArray(this.map { it.toJsonElement() })

        is Collection<*> -> JsonArray(this.map { it.toJsonElement() })

        is Map<*, *> -> JsonObject(
            content = this.entries.associate { entry ->
                val key = entry.key.toString()
                // Keys come from toString, so keys 1 and "1" collapse and associate keeps the
                // later value; mapOf(1 to listOf(true, null)) becomes {"1":[true,null]}.
                val element = entry.value.toJsonElement()
                key to element
            }
        )

        else -> Json.encodeToJsonElement(serializer(this::class.java), this)
    }
}

fun Any?.toJsonString(): String = Json.encodeToString(toJsonElement())
