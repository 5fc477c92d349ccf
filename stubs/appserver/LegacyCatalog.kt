// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), service categories, staff services and booking pages, contact imports and image uploads.
package appserver

import com.google.gson.JsonElement

internal object LegacyCatalog {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
