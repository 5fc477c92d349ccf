// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), users and staff, time off, reminders, the account calls of the settings screens and the video-meeting settings.
package appserver

import com.google.gson.JsonElement

internal object LegacyStaff {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
