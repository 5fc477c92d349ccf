/*
 * Gson deserializer that turns a JSON object into CustomEvents. Each top-level key maps to one
 * Events value, and each value is parsed by a new plain Gson instance rather than the passed
 * context, so custom adapters registered on the caller's Gson are not applied to those values.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEvents
import com.nordevio.contactmodule.domain.model.segments.events.response.Events
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

import java.lang.reflect.Type
import java.util.HashMap

class DataParser : JsonDeserializer<CustomEvents> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): CustomEvents? {
        val customEvents = CustomEvents()
        return try {
            val map = readServiceUrlMap(json.asJsonObject)
            // readServiceUrlMap returns null only for a null object; then the map keeps whatever
            // CustomEvents() starts with.
            if (map != null) {
                customEvents.map = map
            }
            customEvents
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    @Throws(JsonSyntaxException::class)
    private fun readServiceUrlMap(jsonObject: JsonObject?): HashMap<String, Events>? {
        val gson = Gson()
        if (jsonObject == null) {
            return null
        }
        val serviceUrlMap = HashMap<String, Events>()
        // Example: {"a":{...},"b":{...}} yields a map with keys "a" and "b", each holding its
        // parsed Events.
        for ((key, value) in jsonObject.entrySet()) {
            val importUrlMap = gson.fromJson(value, Events::class.java)
            serviceUrlMap[key] = importUrlMap
        }
        return serviceUrlMap
    }
}
