/*
 * Maps a month name string from the recurring module's Months enum to this plugin's translated
 * string resource. It lets month text from that module be shown in the app's own language.
 */
@file:JvmName("MonthsKt")

package com.nordevio.eventplugin.commonUtil.enums

import androidx.annotation.StringRes
import com.nordevio.eventplugin.R
import com.nordevio.recurring_module.presentation.utilities.Months

/**
 * Compares the receiver exactly against each Months value, so case or spacing differences fail the
 * match. For example, Months.MARCH.value gives R.string.event_widget_march, while any string that
 * matches no month falls to else and returns 0. Callers must check for 0 before looking it up,
 * because 0 is never a valid Android resource ID.
 */
@StringRes
fun String.translateToMonthStringResource() : Int {
    return when (this) {
        Months.JANUARY.value -> R.string.event_widget_january
        Months.FEBRUARY.value -> R.string.event_widget_february
        Months.MARCH.value -> R.string.event_widget_march
        Months.APRIL.value -> R.string.event_widget_april
        Months.MAY.value -> R.string.event_widget_may
        Months.JUNE.value -> R.string.event_widget_june
        Months.JULY.value -> R.string.event_widget_july
        Months.AUGUST.value -> R.string.event_widget_august
        Months.SEPTEMBER.value -> R.string.event_widget_september
        Months.OCTOBER.value -> R.string.event_widget_october
        Months.NOVEMBER.value -> R.string.event_widget_november
        Months.DECEMBER.value -> R.string.event_widget_december
        else -> 0

    }
}
