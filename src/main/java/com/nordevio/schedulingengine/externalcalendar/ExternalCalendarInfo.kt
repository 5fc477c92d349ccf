/*
 * Holds Calendar values under JSON key data in a set, so equal entries collapse into one.
 */
package com.nordevio.schedulingengine.externalcalendar

import com.google.gson.annotations.SerializedName

data class ExternalCalendarInfo(
   @SerializedName("data")
   var data: HashSet<Calendar> = hashSetOf(),
)
