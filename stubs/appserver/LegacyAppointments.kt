// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), its appointments: create and update, ranges and recurring series, free slots, slot blockers, labels and customer merges.
package appserver

import com.google.gson.JsonElement

internal object LegacyAppointments {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
