package com.nordevio.datepicker.datePickerLegacy

import com.braledor.library.jdo.WeekViewEvent

import java.util.Calendar

class MonthLoader(var onMonthChangeListener: MonthChangeListener) :
    WeekViewLoader {
    override fun toWeekViewPeriodIndex(instance: Calendar): Double {
        // The whole part counts months (0-based MONTH) and the fraction is the day. For example,
        // 16 March 2024 gives 2024*12 + 2 + 15/30.0 = 24290.5.
        return (instance[Calendar.YEAR] * 12 + instance[Calendar.MONTH] + (instance[Calendar.DAY_OF_MONTH] - 1) / 30.0).toDouble()
    }

    override fun onLoad(periodIndex: Int): List<WeekViewEvent> {
        // This reverses the month count: index 24290 gives year 2024 and month 2 + 1 = 3, since
        // listeners expect 1-based months.
        return onMonthChangeListener.onMonthChange(periodIndex / 12, periodIndex % 12 + 1)
    }

    interface MonthChangeListener {
        /**
         * @param newYear  - The year which just scrolled into view
         * @param newMonth - The month which just scrolled into view, 1 based
         *
         * @return A list of the events of that month.
         */
        fun onMonthChange(newYear: Int, newMonth: Int): List<WeekViewEvent>
    }
}
