package com.obmelin.setmore.weekcalender

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.TemporalAdjusters

/**
 * A one-week strip of day numbers between a previous-week and a next-week arrow. The week starts
 * on [startDay]; tapping a day reports it to the week-date listener, an arrow reports the same
 * weekday of the other week to the week-change listener. Days outside the working days are grey.
 */
class WeekDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var weekDateListener: ((LocalDate) -> Unit)? = null
    private var weekChangeListener: ((LocalDate) -> Unit)? = null
    private var workingDays: String? = null

    var selectedDate: LocalDate = LocalDate.now()
        set(value) { field = value; render() }

    /** The name of the week's first day, e.g. "Monday". */
    var startDay: String = "Monday"
        set(value) { field = value; render() }

    init {
        orientation = HORIZONTAL
        render()
    }

    fun setWeekDateListener(listener: (LocalDate) -> Unit) {
        weekDateListener = listener
    }

    fun setWeekChangeListener(listener: (LocalDate) -> Unit) {
        weekChangeListener = listener
    }

    /** [days] holds a digit per working day, 0 = Sunday .. 6 = Saturday. */
    fun setWorkingDays(days: String?) {
        workingDays = days
        render()
    }

    private fun firstDay(): DayOfWeek =
        DayOfWeek.values().firstOrNull { it.name.equals(startDay, true) } ?: DayOfWeek.MONDAY

    private fun render() {
        removeAllViews()
        addView(cell("<") { weekChangeListener?.invoke(selectedDate.minusWeeks(1)) })
        val weekStart = selectedDate.with(TemporalAdjusters.previousOrSame(firstDay()))
        for (i in 0 until 7) {
            val day = weekStart.plusDays(i.toLong())
            val view = cell(day.dayOfMonth.toString()) { weekDateListener?.invoke(day) }
            val digit = (day.dayOfWeek.value % 7).toString()
            if (workingDays != null && !workingDays!!.contains(digit)) view.setTextColor(Color.GRAY)
            if (day == selectedDate) {
                view.setTypeface(null, Typeface.BOLD)
                view.setBackgroundColor(Color.LTGRAY)
            }
            addView(view)
        }
        addView(cell(">") { weekChangeListener?.invoke(selectedDate.plusWeeks(1)) })
    }

    private fun cell(text: String, onClick: () -> Unit): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setPadding(0, 24, 0, 24)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        setOnClickListener { onClick() }
    }

    // The slot blocker's listeners and working days.

    /** A day reached through the week arrows. */
    interface OnDateSelectedListener {
        fun onDateSelected(date: LocalDate)
    }

    /** A day tapped in the strip. */
    interface OnDateClickListener {
        fun onDateClick(date: LocalDate)
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        setWeekChangeListener { listener.onDateSelected(it) }
    }

    fun setOnDateClickListener(listener: OnDateClickListener) {
        setWeekDateListener { listener.onDateClick(it) }
    }

    /** As setWorkingDays(days), but no day is grey when off-hours may be booked. */
    fun setWorkingDays(days: String?, offHoursAllowed: Boolean) {
        setWorkingDays(if (offHoursAllowed) null else days)
    }
}
