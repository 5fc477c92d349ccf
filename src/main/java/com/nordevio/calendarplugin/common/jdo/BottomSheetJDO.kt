package com.nordevio.calendarplugin.common.jdo

import android.app.Activity
import androidx.navigation.NavController
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.TriggerSource
import com.nordevio.eventplugin.EventPluginSDK
import org.threeten.bp.LocalDateTime

/**
 * Defaults are evaluated per instance: dateTime is the current time in TimeZoneHelper.getAtZone(), and
 * defaultDuration is the events' default duration (60 until the calendar settings give one).
 */
data class BottomSheetJDO(
        var context: Activity,
        var navController: NavController,
        var provider: String? = "",
        var dateTime: LocalDateTime = LocalDateTime.now(TimeZoneHelper.getAtZone()),
        var source: String = "",
        var skipTimeSlotSelection: Boolean = false,
        var defaultDuration: Long = EventPluginSDK.getEventDefaultDuration(),
        var customerList: List<String>? = null,
        var triggerSource: TriggerSource = TriggerSource.CALENDAR
)
