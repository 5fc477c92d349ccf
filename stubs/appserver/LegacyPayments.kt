// Part of the app server stand-in (AppServer.kt): the older app's own API (Legacy.kt), payments and billing history.
package appserver

import com.google.gson.JsonElement

internal object LegacyPayments {
    /** The reply, or null where the path (after /api/legacy/) is not one of these. */
    fun find(call: Call, path: String): JsonElement? = when {
        else -> null
    }
}
