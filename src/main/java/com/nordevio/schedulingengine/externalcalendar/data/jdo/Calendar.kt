/*
 * Maps one calendar record through Gson: string identifiers, a brand and a type, a deletion flag
 * and an optional list of ConflictCalendarInfo entries.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.nordevio.schedulingengine.externalcalendar.ConflictCalendarInfo
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin gives a no-argument constructor; calendars starts null
 * rather than empty, unlike the string fields, which start as empty strings.
 */
data class Calendar (
   @SerializedName("id")
   var id:String = "",
   @SerializedName("brand")
   var brand:String = "",
   @SerializedName("accountCredentialId")
   var accountCredentialId:String = "",
   @SerializedName("userId")
   var userId:String = "",
   @SerializedName("merchantId")
   var merchantId:String = "",
   @SerializedName("type")
   var type:String = "",
   @SerializedName("isDeleted")
   var isDeleted:Boolean = false,
   @SerializedName("calendars")
   var calendars: List<ConflictCalendarInfo>? = null
   )
