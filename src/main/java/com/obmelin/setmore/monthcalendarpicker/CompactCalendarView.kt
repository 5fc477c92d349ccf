package com.obmelin.setmore.monthcalendarpicker

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar
import java.util.Date

/**
 * A month grid of day numbers between a previous-month and a next-month arrow row. Tapping a day
 * reports it to the listener; an arrow shows the other month and reports its first day. Days
 * outside the working days are grey unless off-hours are allowed.
 */
class CompactCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface DateSelectionListener {
        fun onDateSelected(d: Date)
        fun onMonthScrolled(newDate: Date)
    }

    private var listener: DateSelectionListener? = null
    private var firstDayOfWeek = Calendar.MONDAY
    private var workingDays: String? = null
    private var offHoursAllowed = true
    /** The first day of the month shown. */
    private val month = Calendar.getInstance()

    /** The selected day; setting it shows its month. */
    var currentDate: Date = Date()
        set(value) {
            field = value
            month.time = value
            render()
        }

    init {
        orientation = VERTICAL
        reset()
    }

    /** Back to today's month with today selected. */
    fun reset() {
        currentDate = Date()
    }

    fun setDateSelectionListener(listener: DateSelectionListener) {
        this.listener = listener
    }

    /** [day] is a Calendar day constant. */
    fun setFirstDayOfWeek(day: Int) {
        firstDayOfWeek = day
        render()
    }

    /** [days] holds a digit per working day, 0 = Sunday .. 6 = Saturday. */
    fun setWorkingDays(days: String?, offHoursAllowed: Boolean) {
        workingDays = days
        this.offHoursAllowed = offHoursAllowed
        render()
    }

    private fun scrollMonth(by: Int) {
        month.set(Calendar.DAY_OF_MONTH, 1)
        month.add(Calendar.MONTH, by)
        render()
        listener?.onMonthScrolled(month.time)
    }

    private fun render() {
        removeAllViews()
        month.set(Calendar.DAY_OF_MONTH, 1)
        val arrows = LinearLayout(context)
        arrows.addView(cell("<") { scrollMonth(-1) })
        arrows.addView(cell(">") { scrollMonth(1) })
        if (!monthScrollDisabled) addView(arrows)
        val selected = Calendar.getInstance().apply { time = currentDate }
        val day = month.clone() as Calendar
        day.add(Calendar.DATE, -((day[Calendar.DAY_OF_WEEK] - firstDayOfWeek + 7) % 7))
        while (true) {
            val row = LinearLayout(context)
            for (i in 0 until 7) {
                val date = day.time
                val inMonth = day[Calendar.MONTH] == month[Calendar.MONTH]
                val view = cell(if (inMonth) day[Calendar.DAY_OF_MONTH].toString() else "") {
                    if (inMonth) {
                        currentDate = date
                        listener?.onDateSelected(date)
                    }
                }
                val digit = (day[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY).toString()
                if (!offHoursAllowed && workingDays != null && !workingDays!!.contains(digit)) view.setTextColor(Color.GRAY)
                if (inMonth && day[Calendar.YEAR] == selected[Calendar.YEAR] &&
                    day[Calendar.DAY_OF_YEAR] == selected[Calendar.DAY_OF_YEAR]) {
                    view.setTypeface(null, Typeface.BOLD)
                    view.setBackgroundColor(Color.LTGRAY)
                }
                row.addView(view)
                day.add(Calendar.DATE, 1)
            }
            addView(row)
            if (day[Calendar.MONTH] != month[Calendar.MONTH]) break
        }
    }

    private fun cell(text: String, onClick: () -> Unit): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setPadding(0, 20, 0, 20)
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        setOnClickListener { onClick() }
    }

    // The slot blocker keeps its calendar on the selected month (no month arrows).
    private var monthScrollDisabled = false

    fun setMonthScrollEnabled(enabled: Boolean) {
        monthScrollDisabled = !enabled
        render()
    }
}
