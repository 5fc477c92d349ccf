/*
 * Parses a JSON array string into connected external calendar objects with a new Gson instance and
 * returns them as a list backed by the parsed array.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.schedulingengine.externalcalendar.data.jdo.ConnectedExternalCalendar
import com.google.gson.Gson

class GetConnectedCalendarsListCase {

    operator fun invoke(calendarInfo: String): List<ConnectedExternalCalendar> {
        val arrayList =
            Gson().fromJson(calendarInfo, Array<ConnectedExternalCalendar>::class.java)
        return arrayList.asList()
    }
}
