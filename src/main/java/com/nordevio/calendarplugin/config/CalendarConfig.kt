/*
 * Holds the calendar display settings as one immutable value; by default both calendars are shown,
 * billing is on and weeks start Monday.
 */
package com.nordevio.calendarplugin.config

import org.threeten.bp.DayOfWeek

data class CalendarConfig(
    val currencySymbol: String? = null,
    val showMyCalendar: Boolean = true,
    val showMyTeam: Boolean = true,
    val showSevenDayView: Boolean = false,
    val isBillingEnabled: Boolean = true,
    val isHipaaAccount: Boolean = false,
    val weekStartDay: DayOfWeek = DayOfWeek.MONDAY,
)
