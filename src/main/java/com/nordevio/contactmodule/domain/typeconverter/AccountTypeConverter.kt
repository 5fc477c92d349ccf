/*
 * Converts LinkedLocations to and from JSON text with one shared Gson instance, so the object can
 * be stored as a single string.
 */
package com.nordevio.contactmodule.domain.typeconverter

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.google.gson.Gson

class AccountTypeConverter {
  private val gson = Gson()

  fun fromLinkedLocation(linkedLocations: LinkedLocations?): String? {
    return if (linkedLocations == null) null else gson.toJson(linkedLocations)
  }

  fun toLinkedLocation(linkedLocationsString: String?): LinkedLocations? {
    // An empty string is treated like null rather than passed to Gson.
    return if (linkedLocationsString.isNullOrEmpty()) null else gson.fromJson(linkedLocationsString, LinkedLocations::class.java)
  }
}
