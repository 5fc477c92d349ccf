/*
 * Base fragment for calendar screens, defining the commands a host can send: pick a date or
 * provider, jump to now, and set the date picker state.
 */
package com.nordevio.calendarplugin

import androidx.fragment.app.Fragment
import org.threeten.bp.LocalDate

abstract class CalendarView: Fragment() {
    abstract fun selectDate(date: LocalDate)
    abstract fun gotoCurrentTime()
    abstract fun selectProvider(providerKey: String)
    abstract fun setDatePickerState(isDatePickerSelected: Boolean);
}
