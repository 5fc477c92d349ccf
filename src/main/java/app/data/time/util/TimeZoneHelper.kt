package app.data.time.util

import android.content.Context
import java.util.Locale
import java.util.TimeZone

/** Names time zones as the screens show them next to a time. */
class TimeZoneHelper(private val context: Context?) {

    /** The zone's short name, e.g. "PST" for "America/Los_Angeles"; the device's zone when [zoneId] is empty. */
    fun getTimeZoneLabel(zoneId: String?): String {
        val zone = if (zoneId.isNullOrEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(zoneId)
        return zone.getDisplayName(zone.inDaylightTime(java.util.Date()), TimeZone.SHORT, Locale.getDefault())
    }
}
