/*
 * Resolves the time zone that calendar view code works in. setTimeZone stores a zone name, and
 * getAtZone turns it into a ZoneId, or uses the system default when no name is set.
 */
package com.nordevio.calendarview.utils

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.TimezoneUtil
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import io.sentry.android.core.SentryLogcatAdapter
import org.threeten.bp.ZoneId

object CalendarViewTimeZoneHelper {

    private var atZoneLocalInstance: ZoneId? = null

    private var zoneString: String? = null

    fun destroy() {
        atZoneLocalInstance = null
    }

    fun setTimeZone(newZone: String) {
        // Only the name is stored, and it is resolved again on each getAtZone call.
        zoneString = newZone
    }

    fun getAtZone(): ZoneId {

        // If resolving the stored name throws, the error is reported and the system default zone
        // is returned instead of the exception propagating.
        try {
            return (if (zoneString != null)
                TimezoneUtil.getZoneId(zoneString!!)
            else
                ZoneId.systemDefault())
        }catch (e : Exception){

            SentryHelper.captureMessageForCalendar(
                "Module - TimeZone issue while creating event JDO",
                "CalendarPlugin",
                e
            )

            SentryLogcatAdapter.e("atZoneHelper","Setting default Timezone at CalendarView, Issue in timezonePreference value: ${e.stackTrace}")
            return ZoneId.of(ZoneId.systemDefault().id)
        }
    }
}
