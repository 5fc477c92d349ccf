/*
 * Gson adapter that turns a role string into AccessType. It accepts both the "roles/…" form and
 * the bare upper-case name.
 */
package com.nordevio.android.session.iam

import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AccessTypeDeserializer : JsonDeserializer<AccessType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AccessType {
        // A missing value, a JSON null, an object or an array yields UNKNOWN instead of throwing.
        if (json == null || !json.isJsonPrimitive) {
            return AccessType.UNKNOWN
        }

        // Matching is exact and case-sensitive, so "roles/member" and "MEMBER" both give STAFF,
        // while "member" gives UNKNOWN.
        return when (json.asString) {
            "roles/owner" -> AccessType.OWNER
            "roles/admin" -> AccessType.ADMIN
            "roles/member" -> AccessType.STAFF
            "roles/receptionist" -> AccessType.RECEPTIONIST
            "OWNER" -> AccessType.OWNER
            "ADMIN" -> AccessType.ADMIN
            "MEMBER" -> AccessType.STAFF
            "RECEPTIONIST" -> AccessType.RECEPTIONIST
            else -> AccessType.UNKNOWN
        }
    }
}
