// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), the company's and staff's working hours and breaks.
package appserver

import com.google.gson.JsonElement

internal object LegacyHours {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
