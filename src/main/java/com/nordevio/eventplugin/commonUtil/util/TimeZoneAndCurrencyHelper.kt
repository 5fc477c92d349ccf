/*
 * Caches the currency symbol from preferences, falling back to "$", and maps local times through
 * the SDK time zone; destroy empties the cache.
 */
package com.nordevio.eventplugin.commonUtil.util

import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginSDK
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

object TimeZoneAndCurrencyHelper {

    private var currencySymbolInstance: String?=null
    private var atZoneLocalInstance: ZoneId? = null

    fun destroy(){
        atZoneLocalInstance=null
        currencySymbolInstance=null
    }

    fun getCurrencySymbol(): String {
         // Reads preferences only while the cache is empty, so later preference changes show up
         // only after destroy.
         if(currencySymbolInstance==null) {
             ContactAppPreferences.currencySymbol.apply {
                 currencySymbolInstance = this?:"$"
             }
         }
        return currencySymbolInstance!!
    }

    fun convertLocalTimeToZoneTime(time: LocalTime):LocalTime{
        // Returns the same time unless today's date in the SDK zone puts it in a daylight-saving
        // gap, where atZone moves it later.
        return LocalDateTime.of(LocalDate.now(EventPluginSDK.getTimeZone()),time).atZone(EventPluginSDK.getTimeZone()).toLocalTime()
    }




}
