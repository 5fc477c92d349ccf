/*
 * Holds a process-wide calendar time zone that is set by name. getAtZone resolves that name to a
 * ZoneId on every call and keeps no result, so a new name takes effect on the next call.
 */
package com.nordevio.calendarplugin.utils

import com.nordevio.androidcommons.utils.TimezoneUtil

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

object TimeZoneHelper {


    private var atZoneLocalInstance: ZoneId? = null
    private var zoneString: String? = null

    fun destroy() {
        atZoneLocalInstance = null
    }

    fun setTimeZone(newZone : String) {
        zoneString = newZone
    }
    fun getAtZone(): ZoneId {

        var atZone:ZoneId
        // Falls back to the system zone when no name has been set, or when TimezoneUtil throws for
        // the stored name.
        atZone =
            try{
                if (zoneString != null) {
                    TimezoneUtil.getZoneId(zoneString!!)
                } else ZoneId.systemDefault()
            } catch (e: Exception) {
                ZoneId.systemDefault()
            }
        return atZone
    }

    /** Today's [time] in the calendar's zone; a time in today's DST gap comes back shifted forward. */
    fun convertLocalTimeToZoneTime(time: LocalTime): LocalTime {
        return LocalDateTime.of(LocalDate.now(getAtZone()), time).atZone(getAtZone()).toLocalTime()
    }
}
