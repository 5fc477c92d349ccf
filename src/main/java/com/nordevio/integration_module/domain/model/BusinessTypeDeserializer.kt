/*
 * Gson deserializer for BusinessType; it must be registered for that type. Every primitive becomes
 * Hipaa or Other, and any other JSON shape becomes null.
 */
package com.nordevio.integration_module.domain.model

import com.nordevio.integration_module.data.api.model.IntegrationsResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BusinessTypeDeserializer :
  JsonDeserializer<IntegrationsResponse.Integrations.Integration.NoShow.BusinessType> {

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): IntegrationsResponse.Integrations.Integration.NoShow.BusinessType? = if (json is JsonPrimitive) {
    // asString also accepts number and boolean primitives, so 5 becomes Other("5").
    val str = json.asString
    // "isHipaa" maps to Hipaa, any other value is wrapped in Other
    if (str == "isHipaa") IntegrationsResponse.Integrations.Integration.NoShow.BusinessType.Hipaa
    else IntegrationsResponse.Integrations.Integration.NoShow.BusinessType.Other(str)
  } else {
    // Objects and arrays give null instead of throwing, so the field ends up null.
    null
  }
}
