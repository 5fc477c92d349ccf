/*
 * A Gson deserializer that turns a JSON string into a GatedProFeature.
 */
package com.nordevio.androidcommons.remoteconfig

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class GatedProFeatureDeserializer : JsonDeserializer<GatedProFeature> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): GatedProFeature? {
        // A null element returns null early; an id with no matching entry also gives null.
        return GatedProFeature.from(json?.asString ?: return null)
    }
}
