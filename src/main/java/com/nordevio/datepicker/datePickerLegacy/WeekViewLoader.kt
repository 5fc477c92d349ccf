package com.nordevio.datepicker.datePickerLegacy

import com.braledor.library.jdo.WeekViewEvent

import java.util.Calendar

/**
 * Maps a Calendar to a numbered period and loads the events that belong to that period.
 */
interface WeekViewLoader {
    /**
     * Converts an [instance] into a period index [Double].
     */
    fun toWeekViewPeriodIndex(instance: Calendar): Double

    /**
     * Returns the events of the period at [periodIndex].
     */
    fun onLoad(periodIndex: Int): List<WeekViewEvent>
}
