/*
 * Gives a calendar view that pages sideways by month or by week its shared logic. Implementers
 * hold the layout, font and selection state and supply getFont and inValidate, while the default
 * methods turn that state into sizes, dates and scroll offsets. The offset is currentOrigin.x,
 * counted in screenWidth pages from today's month or week. In the tap, select and move methods a
 * positive offset means earlier pages. Tap handling reads the offset to find the tapped date, and
 * the select and move methods write it and then call inValidate to redraw.
 */
package com.nordevio.datepicker.view

import android.graphics.PointF
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import com.nordevio.datepicker.utils.DatePickerLog
import com.nordevio.datepicker.utils.Utils
import kotlin.math.roundToLong
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

interface DatePicker {

    /**
     * Width of one page; dayWidth is a seventh of it and every page offset is a multiple of it.
     */
    var screenWidth: Int
    var dateTextHeight: Int
    var datePadding: Int

    var dayTextHeight: Int
    /**
     * setFontFamily reads 0 as regular and 1 as bold; any other value leaves the paint's typeface
     * as it is.
     */
    var dateFontStyle: Int
    var dayFontStyle: Int
    var isRTL: Boolean

    /**
     * ISO value from 1 (Monday) to 7 (Sunday); DayOfWeek.of throws for anything outside that
     * range.
     */
    var weekStartDay: Int
    var regularFont: Typeface?
    var boldFont: Typeface?
    var selectedDate: LocalDate
    var dateTextPaint: TextPaint?
    var dayTextPaint: TextPaint?
    var availableRows: Int
    var dayTextSize:Int
    val currentOrigin: PointF
    var isWeekMode: Boolean

    fun inValidate()
    val dayHeight: Int get() {
        // Padding sits above and below the text, so padding 8 and text 20 give 36.
        return datePadding * 2 + dayTextHeight
    }

    val dateHeight: Int get() {
        return (datePadding * 2 + dateTextHeight)
    }

    fun getFont(id: Int): Typeface?
    fun today(): LocalDate {
        return LocalDate.now()
    }


    val startX: Float get() {
        // Drawing starts at the right edge in RTL and at the left edge otherwise.
        return if (isRTL)
            screenWidth.toFloat()
        else 0f
    }

    fun getTopY(textSize: Int): Float {
        // Integer division drops half a pixel for odd sizes, so a size of 15 adds 7.
        return (datePadding + textSize / 2).toFloat()
    }

    fun currentOriginWidth(): Double {
        return (currentOrigin.x / screenWidth).toDouble()
    }

    fun getCurrentFlingDirection(currentFlingDirection: DatePickerView.Direction, actualLeftMonths: Double): Long {
        when (currentFlingDirection) {
            // At rest the page count is rounded to the nearest page; during a fling in either
            // direction it is raised, so 1.2 becomes 2 and -1.2 becomes -1.
            DatePickerView.Direction.NONE -> return Math.round(actualLeftMonths)
            DatePickerView.Direction.LEFT, DatePickerView.Direction.RIGHT -> return Math.ceil(actualLeftMonths).toLong()
            else -> return Math.round(actualLeftMonths)
        }
    }

    val dayWidth: Float get() {
        // The division is done on integers, so a width of 1080 gives columns of 154 px and 2 px
        // stay unused.
        return (screenWidth / 7).toFloat()
    }

    fun startWidth(start: Float): Float {
        // Moves one column in the drawing direction: leftward in RTL, rightward otherwise.
        return if (isRTL) start - dayWidth else start + dayWidth
    }

    fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        var result: Int
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = Math.min(desiredSize, specSize)
        } else {
            result = desiredSize
        }
        return result
    }

    fun findCurrentMonthStartDay(startX: Double, width: Int): LocalDate {
        // RTL offsets are negated first; toLong truncates toward zero, so 1.7 pages moves 1 month.
        var startX = startX
        if (isRTL) {
            startX = -startX
        }
        return this.today().withDayOfMonth(1).plusMonths((startX / width).toLong())
    }

    fun findCurrentWeekStartDay(startX: Double): LocalDate {
        // Positive startX gives earlier weeks, with no RTL adjustment here.
        return firdayOfWeek().plusWeeks(-(startX / screenWidth).toLong())
    }

    fun firdayOfWeek(): LocalDate {
        return Utils().getWeekStartDatebasedOnWeekStartDay(LocalDate.now(), DayOfWeek.of(weekStartDay))
    }

    fun firdayOfWeek(date: LocalDate): LocalDate {
        return Utils().getWeekStartDatebasedOnWeekStartDay(date, DayOfWeek.of(weekStartDay))
    }


    fun getSelectedDateWeek(): Long {
        // Gives the 1-based grid row of selectedDate. If the grid starts 2 days before the 1st,
        // the 10th is 11 days on, so ceil(12 / 7) is row 2.
        val weekStartDateforMonth = Utils().getWeekStartDatebasedOnWeekStartDay(selectedDate.withDayOfMonth(1), DayOfWeek.of(weekStartDay))
        return Math.ceil(((ChronoUnit.DAYS.between(weekStartDateforMonth, selectedDate) + 1) / (7.toDouble()))).roundToLong()
    }

    fun findSelectedDate(x: Float, y: Float): LocalDate {

        if (isWeekMode) {
            var weeksFromToday = -(currentOrigin.x / screenWidth)
            // Week mode ignores y: it takes today's week moved by the scrolled weeks, plus the
            // tapped column x / dayWidth, capped at 6.
            return (Utils().getWeekStartDatebasedOnWeekStartDay(LocalDate.now(), DayOfWeek.of(weekStartDay))).plusWeeks(weeksFromToday.toLong()).plusDays(
                minOf(((if (isRTL) screenWidth - x else x)
                            /dayWidth).toLong(), 6L))
        }
        // Truncates toward zero, so an offset of 2.5 widths gives -2 months.
        val monthsFromToday = -(currentOrigin.x / screenWidth).toInt()
        val selectedDate = this.today().withDayOfMonth(1).plusMonths(monthsFromToday.toLong())
        val monthStart = Utils().getWeekStartDatebasedOnWeekStartDay(selectedDate, DayOfWeek.of(weekStartDay))
        // The header height is taken off first. With a header of 36 and rows of 40, y = 100 gives
        // row 1, and a header tap gives row 0. The row is not capped by availableRows.
        val row = Math.abs((y - dayHeight).toInt() / dateHeight)
        val col = (if (isRTL) {
            // In RTL, columns count from the right edge. col is capped at 6 below.
            (screenWidth - x) / dayWidth
        } else {
            Math.abs(x / dayWidth)
        }).toFloat()

        return monthStart.plusWeeks(row.toLong()).plusDays(minOf(col, 6f).toLong())
    }

    fun setFontFamily(id: Int) {
        // getFont(id) must return non-null, or the !! assertions below throw.
        this.regularFont = getFont(id)
        this.boldFont = setFontFamily(this.regularFont!!, Typeface.BOLD)
        if (this.dayFontStyle == 0) {
            setTypeFaceForDayText(this.regularFont!!)
        } else if (this.dayFontStyle == 1) {
            setTypeFaceForDayText(this.boldFont!!)
        }
        if (this.dateFontStyle == 0) {
            setTypeFaceForDateText(this.regularFont!!)
        } else if (this.dateFontStyle == 1) {
            setTypeFaceForDateText(this.boldFont!!)
        }
    }

    fun setFontFamily(typeface: Typeface, fontStyle: Int): Typeface {

        // Derives the bold or other style variant from the same family.
        return Typeface.create(typeface, fontStyle)
    }


    fun setTypeFaceForDayText(typeface: Typeface) {
        // Does nothing while the paint is null, so paints must be set before fonts take effect.
        dayTextPaint?.typeface = typeface
    }

    fun setTypeFaceForDateText(typeface: Typeface) {
        dateTextPaint?.typeface = typeface
    }

    /**
     * Take user back to selected date in week view
     */
    fun moveToSelectedDateInWeekView() {
        // Counts whole weeks between the two week starts. A positive
        // result means the selected week is earlier, so the origin moves right by that many
        // widths.
        var gotoDate = ChronoUnit.WEEKS.between(firdayOfWeek(selectedDate), firdayOfWeek()).toInt()
        var width = screenWidth
        if (gotoDate > 0) {
            currentOrigin.x = (gotoDate * width).toFloat()
        } else {
            currentOrigin.x = (gotoDate * width).toFloat()
        }
        // Redraws after the offset changes so the new page is shown.
        inValidate()
    }

    /**
     * Take user back to selected date in month view and update the available rows
     */
    fun moveToSelectedDateInCalendarView() {
        var gotoDate = 0
        if (selectedDate.year == LocalDate.now()?.year) {
            gotoDate = -(selectedDate.monthValue - LocalDate.now().monthValue)
        } else {
            // Counts whole months between the two dates. If now is month 3 and the selection is
            // month 1 of next year, (12 - 2) = 10 gives an offset of -10 widths.
            gotoDate = -((selectedDate.year - LocalDate.now().year) * 12 + (selectedDate.monthValue - LocalDate.now().monthValue))
        }

        // The row count is taken from the selected month's first day, as getAvailableWeeksinMonth
        // needs.
        val weekStartDateforMonth = Utils().getAvailableWeeksinMonth(selectedDate.withDayOfMonth(1), weekStartDay)
        availableRows = weekStartDateforMonth

        // These messages use errorLog because the lower log levels produce no output.
        DatePickerLog.errorLog("moveToSelectedDateInCalendarView", " gotoDate      " + gotoDate)

        var width = screenWidth
        DatePickerLog.errorLog("moveToSelectedDateInCalendarView", " gotoDate    width  " + width)

        if (gotoDate > 0) {

            var value = gotoDate * width
            DatePickerLog.errorLog("moveToSelectedDateInCalendarView", " gotoDate    width  " + value)
            currentOrigin.x = (gotoDate * width).toFloat()
        } else {
            var value = gotoDate * width
            DatePickerLog.errorLog("moveToSelectedDateInCalendarView", " gotoDate    width  " + value)
            currentOrigin.x = (gotoDate * width).toFloat()
        }

        inValidate()
    }

    /**
     * Take user back to the date passed.
     */
    fun selectDate(date: LocalDate) {
        var gotoDate = 0
        if (isWeekMode) {
            // selectedDate must be set before the next line, which computes the week gap from it.
            selectedDate = date
            gotoDate = ChronoUnit.WEEKS.between(firdayOfWeek(selectedDate), firdayOfWeek()).toInt()
            var width = screenWidth
            selectedDate = date

            if (gotoDate > 0) {
                currentOrigin.x = (gotoDate * width).toFloat()
            } else {
                currentOrigin.x = (gotoDate * width).toFloat()
            }
        } else {
            // Unlike moveToSelectedDateInCalendarView, this branch leaves availableRows unchanged.
            if (date.year == LocalDate.now()?.year) {
                gotoDate = -(date.monthValue - LocalDate.now().monthValue)
            } else {
                gotoDate = -((date.year - LocalDate.now().year) *12+ (date.monthValue -LocalDate.now().monthValue))
            }

            var width = screenWidth
            selectedDate = date

            if (gotoDate > 0) {
                currentOrigin.x = (gotoDate * width).toFloat()
            } else {
                currentOrigin.x = (gotoDate * width).toFloat()
            }
        }

        inValidate()
    }

}
