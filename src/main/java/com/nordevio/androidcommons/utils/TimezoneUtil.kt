/*
 * Resolves a zone id string to a ZoneId by trying the full id first, then a short alias such as
 * EST, then the system default.
 */
package com.nordevio.androidcommons.utils

import org.threeten.bp.ZoneId

object TimezoneUtil {
    fun getZoneId(zoneId: String): ZoneId {
        return try {
            ZoneId.of(zoneId)
        } catch (_: Exception) {
            try {
                ZoneId.of(ZoneId.SHORT_IDS[zoneId])
            } catch (_: Exception) {
                ZoneId.systemDefault()
            }
        }
    }
}
