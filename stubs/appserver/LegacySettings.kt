// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), the company and its customer page, device settings and device registration, account creation and password reset.
package appserver

import com.google.gson.JsonElement

internal object LegacySettings {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
