package com.nordevio.calendarplugin.common.jdo

import android.app.Activity
import androidx.navigation.NavController
import com.nordevio.calendarplugin.CalendarSDK
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.TriggerSource
import org.threeten.bp.LocalDateTime

/**
 * Defaults are evaluated per instance: dateTime is the current time in TimeZoneHelper.atZone, and
 * defaultDuration falls back to 60 when CalendarSDK.eventDefaultDuration is null.
 */
data class BottomSheetJDO(
        var context: Activity,
        var navController: NavController,
        var provider: String? = "",
        var dateTime: LocalDateTime = LocalDateTime.now(TimeZoneHelper.atZone),
        var source: String = "",
        var skipTimeSlotSelection: Boolean = false,
        var defaultDuration: Long = CalendarSDK.eventDefaultDuration ?: 60,
        var customerList: List<String>? = null,
        var triggerSource: TriggerSource = TriggerSource.CALENDAR
)
