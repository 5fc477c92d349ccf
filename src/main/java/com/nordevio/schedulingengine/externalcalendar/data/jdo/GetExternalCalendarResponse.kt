/*
 * Carries an integer code, a list of the imported externalcalendar Calendar type, and a boolean
 * response flag.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.nordevio.schedulingengine.externalcalendar.Calendar

data class GetExternalCalendarResponse(
   val code: Int,
   val data: List<Calendar>,
   val response: Boolean
)
