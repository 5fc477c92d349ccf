/*
 * Turns a list of events and per-day working hours into a scrollable time grid, and turns touches
 * into selections, clicks and drags. notifyCalendar asks monthChangeListener for the visible date
 * range, and the two callbacks store what it hands back and redraw. Every vertical position comes
 * from one mapping, y = headerHeight + minutes × pxPerMinute − gridScrollY, and columns start at
 * timeColumnWidth + index × dayWidth, mirrored in RTL. A drag started by a long press takes over
 * onTouchEvent until the finger lifts; otherwise the gesture detector scrolls, flings and taps.
 */
package com.nordevio.calendarview.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.nordevio.calendarview.baseview.DayCalendarImpl
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.EventRect
import com.nordevio.calendarview.jdo.SelectedTimeRange
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.calendarview.listeners.DayViewListener
import com.nordevio.calendarview.listeners.EventsCallback
import com.nordevio.calendarview.listeners.MonthChangeListener
import com.nordevio.calendarview.listeners.WorkingHoursCallback
import com.nordevio.calendarview.utils.CalendarViewTimeZoneHelper
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.TextStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Minimum sideways travel, in raw pixels, between a fling's first and last touch before the days
 * change.
 */
private const val SCROLL_TRIGGER_POSITION = 40f

private const val MINUTES_IN_DAY = 24 * 60

/**
 * The calendar's day grid: one column per visible day (1, 3 or 7) under a row of dates, the hours
 * down the side, working hours shaded, and the events the month change listener hands back through
 * its callbacks. A tap on a free slot reports that slot (and whether it is off hours or already
 * booked), a tap on an event reports the event, a long press drags a reschedulable event, and a
 * sideways fling moves by the visible days.
 */
class DayCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), DayCalendarImpl {

    enum class Direction { NONE, LEFT, RIGHT, VERTICAL }

    /**
     * Must be at least 1: the column width divides by it, and coerceIn(0, visibleDays - 1) throws
     * on an empty range.
     */
    override var visibleDays: Int = 1
    /**
     * Recomputed in onSizeChanged and on every draw; slotAt ignores touches while it is still 0.
     */
    override var dayWidth: Float = 0f
    override var columnGap: Float = 0f
    override var eventLeftMargin: Int = dp(2).toInt()
    override var eventRightMargin: Int = dp(2).toInt()
    override var eventTextLeftMargin: Int = dp(4).toInt()
    override var eventTextTopMargin: Int = dp(2).toInt()
    override var eventTextHeight: Float = dp(14)
    override var eventTextWidth: Float = 0f
    override var eventPaintTextSize: Float = dp(12)
    /**
     * Slot length in minutes, which must not be 0. Taps round down to a multiple of it, so 10:47
     * with 30-minute slots gives 10:30.
     */
    override var slotTime: Int = 30
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Only a first guess at construction; onRtlPropertiesChanged keeps it in step with the
     * resolved layout direction.
     */
    override var isRtl: Boolean = layoutDirection == LAYOUT_DIRECTION_RTL
    override var viewResources: Resources = resources

    var noOfVisibleDays: Int
        get() = visibleDays
        /**
         * Renamed so the generated setter does not clash on the JVM with setNoOfVisibleDays below;
         * the other renamed setters avoid the same clash.
         */
        @JvmName("assignNoOfVisibleDays")
        set(value) {
            visibleDays = value
            notifyCalendar()
        }

    @set:JvmName("assignMonthChangeListener")
    var monthChangeListener: MonthChangeListener? = null

    @set:JvmName("assignEventClickListener")
    var eventClickListener: DayViewListener.EventClickListener? = null

    /** Told the free slot tapped, whether it is off hours and whether it is already booked. */
    var emptyViewClickListener: ((SelectedTimeRange, Boolean, Boolean) -> Unit)? = null

    @set:JvmName("assignEventDragListener")
    var eventDragListener: DayViewListener.EventDragListener? = null
    /**
     * Its canAddEvents decides whether a tap selects a slot, and its draw paints selectedRange.
     */
    var slotPicker: CalendarSlotPicker = CalendarSlotPicker.Regular

    /** Set when the visible days changed by a sideways fling, until the host reads it. */
    var isScrolledHorizontally: Boolean = false

    /** Room under the last hour, for content drawn over the grid's bottom. */
    var showExtraBottomPadding: Boolean = false
        set(value) {
            // The largest allowed scroll depends on this padding, so the current scroll is clamped
            // again.
            field = value
            scrollTo(gridScrollY.toFloat())
        }

    /**
     * Starts at today in the helper's zone and only changes through goToDate.
     */
    var firstVisibleDate: LocalDate = LocalDate.now(CalendarViewTimeZoneHelper.getAtZone())
        private set

    /** The time at the top of the grid, to the minute. */
    val firstVisibleTime: LocalTime
        get() = LocalTime.MIN.plusMinutes(min(MINUTES_IN_DAY - 1, (gridScrollY / pxPerMinute).toInt()).toLong())

    private var zoneId: ZoneId = CalendarViewTimeZoneHelper.getAtZone()
    /**
     * Pixels of the day scrolled above the date row; only scrollTo writes it, clamped between 0
     * and the maximum.
     */
    private var gridScrollY = 0f
    private var events: List<Event> = emptyList()
    /**
     * A missing date and a null list both read as no working hours.
     */
    private var workingHours: Map<LocalDate, List<WorkingHour>?> = emptyMap()
    private var selectedRange: SelectedTimeRange? = null
    /**
     * The event being dragged and its moved copy, or null when no drag is running. Both halves
     * start out equal on a long press.
     */
    private var dragged: Pair<Event, Event>? = null

    private val headerHeight = dp(40)
    private val timeColumnWidth = dp(48)
    /**
     * 60 dp per hour makes one minute one dp: at density 3 a minute is 3 px, and the whole day is
     * 4320 px tall.
     */
    private val pxPerMinute = dp(60) / 60f
    private val gridPaint = Paint().apply { color = Color.rgb(224, 224, 224); strokeWidth = 1f }
    private val offHoursPaint = Paint().apply { color = Color.rgb(242, 242, 242) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(66, 66, 66); textSize = dp(12) }
    private val eventPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Takes eventPaintTextSize once, at construction; later changes to that property do not reach
     * this paint.
     */
    private val eventTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = eventPaintTextSize }
    private val workingHoursPaint = Paint().apply { color = Color.WHITE }

    private val eventsCallback = object : EventsCallback {
        override fun getEvents(events: MutableList<Event>, filterEvent: MutableList<Event>) {
            // The second list is what is shown: the first with hidden calendars filtered out.
            this@DayCalendarView.events = filterEvent.toList()
            // Redraws whenever the listener answers, whether that happens inside notifyCalendar or
            // later.
            invalidate()
        }
    }

    private val workingHoursCallback = object : WorkingHoursCallback {
        override fun getWorkingHours(workingHours: Map<LocalDate, List<WorkingHour>?>) {
            this@DayCalendarView.workingHours = workingHours
            invalidate()
        }
    }

    /**
     * Only sees touches while no drag is running, since onTouchEvent handles drags itself.
     */
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event is what lets the detector report the scroll, fling or tap that
        // follows.
        override fun onDown(e: MotionEvent) = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceY is the previous finger position minus the new one, so moving the finger
            // upwards brings later hours into view. Horizontal movement is ignored.
            if (dragged == null) scrollTo(gridScrollY + distanceY)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1?.x ?: e2.x)
            // Ignored during a drag, when sideways travel is below SCROLL_TRIGGER_POSITION, or
            // when vertical speed wins. A missing first event gives dx 0, so it is ignored too.
            if (dragged != null || abs(dx) < SCROLL_TRIGGER_POSITION || abs(velocityX) < abs(velocityY)) return false
            // A finger moving left means LEFT in LTR, and RTL swaps the two, because != acts as an
            // exclusive or.
            val direction = if ((dx < 0) != isRtl) Direction.LEFT else Direction.RIGHT
            // A fling to the left shows the next days, to the right the previous ones.
            val days = getCurrentFlingDirection(direction, visibleDays.toDouble())
            // Set before goToDate, which asks the listener for the new days.
            isScrolledHorizontally = true
            goToDate(firstVisibleDate.plusDays(if (direction == Direction.LEFT) days else -days))
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap(e.x, e.y)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // Only a long press on an event whose EventRect allows rescheduling starts a drag, and
            // both halves of dragged begin as that event.
            val (rect, event) = eventAt(e.x, e.y) ?: return
            if (!EventRect(event, event, rect).canBeRescheduled) return
            dragged = event to event
            eventDragListener?.onDragStarted(firstVisibleDate)
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While a drag is running, every touch is consumed here and the gesture detector sees
        // none, so the grid does not scroll.
        val drag = dragged
        if (drag != null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // Over the time column or the date row, slotAt gives null and the copy stays
                    // where it was.
                    val (date, time) = slotAt(event.x, event.y) ?: return true
                    val length = Duration.between(drag.first.startTime, drag.first.endTime)
                    val start = date.atTime(time)
                    // The copy keeps the original length and starts at the slot under the finger.
                    // For example, a 45-minute event moved to 14:10 with 30-minute slots becomes
                    // 14:00 to 14:45.
                    dragged = drag.first to drag.first.copy(startTime = start, endTime = start.plus(length))
                    invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    dragged = null
                    val (old, new) = drag
                    // Only a lift reports, and only if the start moved. Because LocalDateTime is
                    // compared, moving to another day at the same time counts as a change.
                    if (event.actionMasked == MotionEvent.ACTION_UP && old.startTime != new.startTime) {
                        // overlapsOthers leaves out the original, so the event is not counted as
                        // clashing with itself.
                        eventDragListener?.onEventTimeChanged(old, new, overlapsOthers(new, old), isOffHours(new.startTime, new.endTime))
                    }
                    invalidate()
                }
            }
            return true
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event)
    }

    fun setNoOfVisibleDays(days: Int) {
        noOfVisibleDays = days
    }

    fun setMonthChangeListener(listener: MonthChangeListener) {
        monthChangeListener = listener
    }

    fun setEventClickListener(listener: DayViewListener.EventClickListener) {
        eventClickListener = listener
    }

    /**
     * Adapts the listener to the function type through a bound method reference.
     */
    fun setEmptyViewClickListener(listener: DayViewListener.EmptyViewClickListener) {
        emptyViewClickListener = listener::onEmptyViewClicked
    }

    fun setEventDragListener(listener: DayViewListener.EventDragListener) {
        eventDragListener = listener
    }

    fun setTimeZoneId(zone: ZoneId) {
        // Only stores the zone and redraws; events are not requested again.
        zoneId = zone
        invalidate()
    }

    fun setTimeZone(zone: ZoneId) = setTimeZoneId(zone)

    /** Shows the days from [date] on and asks the listener for their events and working hours. */
    fun goToDate(date: LocalDate) {
        firstVisibleDate = date
        notifyCalendar()
    }

    fun goToTime(time: LocalTime, animate: Boolean = false) {
        // Seconds are dropped by integer division: 08:30:45 becomes 510 minutes, then 510 ×
        // pxPerMinute, which scrollTo clamps.
        scrollTo(time.toSecondOfDay() / 60 * pxPerMinute)
    }

    fun goToTime(dateTime: LocalDateTime, animate: Boolean = false) {
        // Jumps only when the date lies outside the visible days, so a date already visible keeps
        // the current columns.
        if (dateTime.toLocalDate() !in firstVisibleDate..lastVisibleDate()) goToDate(dateTime.toLocalDate())
        goToTime(dateTime.toLocalTime(), animate)
    }

    fun scrollToTimeWithAnimation(dateTime: LocalDateTime) = goToTime(dateTime, true)

    fun clearSelectedTimeFrame() {
        selectedRange = null
        invalidate()
    }

    /**
     * Asks the listener again for the visible days' events and working hours. A calendar hidden on
     * its screen (the schedule shown instead) asks when it is shown again, as it asks for the days it
     * draws: the screen takes the first day asked for as the shown date.
     */
    fun notifyCalendar() {
        // Defers only when the view is attached but hidden, counting hidden ancestors. A detached
        // view asks at once, and each call that goes ahead clears the flag.
        askWhenShown = isAttachedToWindow && !isShown
        if (askWhenShown) return
        val last = lastVisibleDate()
        // Both requests cover firstVisibleDate through the last visible day, inclusive.
        monthChangeListener?.getEvents(firstVisibleDate, last, eventsCallback)
        monthChangeListener?.getWorkingHours(firstVisibleDate, last, workingHoursCallback)
        invalidate()
    }

    /**
     * Set by notifyCalendar when it defers, and cleared by the next call that goes ahead.
     */
    private var askWhenShown = false

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also checks ancestors, so a parent becoming visible sends the deferred request
        // as well.
        if (askWhenShown && isShown) notifyCalendar()
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        isRtl = layoutDirection == LAYOUT_DIRECTION_RTL
        invalidate()
    }

    /**
     * Inclusive: three visible days starting on a Monday end on the Wednesday.
     */
    private fun lastVisibleDate() = firstVisibleDate.plusDays(visibleDays - 1L)

    private fun scrollTo(y: Float) {
        val extra = if (showExtraBottomPadding) dp(80) else 0f
        // The maximum is the day's height plus padding minus the grid's visible height, never
        // below 0. At density 2, a 1000 px view with an 80 px header allows 2880 − 920 = 1960 px.
        val maxScroll = max(0f, MINUTES_IN_DAY * pxPerMinute + extra - (height - headerHeight))
        gridScrollY = y.coerceIn(0f, maxScroll)
        invalidate()
    }

    private fun dp(value: Int) = value * resources.displayMetrics.density

    private fun columnLeft(dayIndex: Int): Float {
        // RTL mirrors the columns: with 3 visible days, day 0 sits in the rightmost slot.
        val index = if (isRtl) visibleDays - 1 - dayIndex else dayIndex
        return timeColumnWidth + index * dayWidth
    }

    private fun yOf(time: LocalDateTime, date: LocalDate): Float {
        // Clamps ranges that cross midnight to the day's edges. An event from Monday 22:00 to
        // Tuesday 02:00 runs to the bottom on Monday and starts at the top on Tuesday.
        val minutes = when {
            time.toLocalDate().isBefore(date) -> 0
            time.toLocalDate().isAfter(date) -> MINUTES_IN_DAY
            else -> time.toLocalTime().toSecondOfDay() / 60
        }
        return headerHeight + minutes * pxPerMinute - gridScrollY
    }

    private fun slotAt(x: Float, y: Float): Pair<LocalDate, LocalTime>? {
        // Null over the time column, over the date row, or before the first size is known.
        if (x < timeColumnWidth || y < headerHeight || dayWidth <= 0f) return null
        // Clamped, so a touch past the last column counts as the last day.
        var index = ((x - timeColumnWidth) / dayWidth).toInt().coerceIn(0, visibleDays - 1)
        if (isRtl) index = visibleDays - 1 - index
        val minutes = ((y - headerHeight + gridScrollY) / pxPerMinute).toInt().coerceIn(0, MINUTES_IN_DAY - 1)
        val slotStart = minutes / slotTime * slotTime
        return firstVisibleDate.plusDays(index.toLong()) to LocalTime.MIN.plusMinutes(slotStart.toLong())
    }

    private fun eventRect(event: Event, dayIndex: Int, date: LocalDate): RectF {
        val left = columnLeft(dayIndex) + eventLeftMargin
        // The rectangle depends only on the day and the times, so events with equal times share
        // the same rectangle.
        return RectF(left, yOf(event.startTime, date), left + availableDayWidth, yOf(event.endTime, date))
    }

    private fun eventAt(x: Float, y: Float): Pair<RectF, Event>? {
        // Returns the first hit, searching days in order and then events in list order.
        for (dayIndex in 0 until visibleDays) {
            val date = firstVisibleDate.plusDays(dayIndex.toLong())
            eventsOn(date).forEach { event ->
                val rect = eventRect(event, dayIndex, date)
                if (rect.contains(x, y)) return rect to event
            }
        }
        return null
    }

    private fun eventsOn(date: LocalDate) = events.filter {
        // Keeps every event that starts on or before the day and ends on or after it, so a
        // multi-day event appears on each of its days.
        !it.startTime.toLocalDate().isAfter(date) && !it.endTime.toLocalDate().isBefore(date)
    }

    private fun overlapsOthers(event: Event, except: Event? = null) = events.any {
        // A half-open test, so back-to-back events do not clash: 10:00–11:00 and 11:00–12:00 give
        // false. The except event is skipped by equality.
        it != except && it.startTime < event.endTime && event.startTime < it.endTime
    }

    /** A time is off hours when no working hour of that day covers it. */
    private fun isOffHours(start: LocalDateTime, end: LocalDateTime): Boolean {
        val hours = workingHours[start.toLocalDate()].orEmpty()
        // The range must lie within a single working hour of its start date, and a range that ends
        // on another date always counts as off hours.
        return hours.none { !start.toLocalTime().isBefore(it.startTime) && !end.toLocalTime().isAfter(it.endTime) && end.toLocalDate() == start.toLocalDate() }
    }

    private fun onTap(x: Float, y: Float) {
        val hit = eventAt(x, y)
        if (hit != null) {
            val event = hit.second
            // The range keeps the event's start date and both times, so a multi-day event's end
            // date is dropped.
            val range = SelectedTimeRange(event.startTime.toLocalDate(), event.startTime.toLocalTime(), event.endTime.toLocalTime())
            eventClickListener?.onEventClick(event, range)
            return
        }
        val (date, start) = slotAt(x, y) ?: return
        // Taps on free slots select nothing when the picker disallows adding events.
        if (!slotPicker.canAddEvents) return
        // A slot ending at midnight would wrap to 00:00, before its start, so 23:59 is used
        // instead: 23:30 with 30-minute slots ends at 23:59.
        val end = start.plusMinutes(slotTime.toLong()).let { if (it == LocalTime.MIDNIGHT) LocalTime.of(23, 59) else it }
        val range = SelectedTimeRange(date, start, end)
        selectedRange = range
        invalidate()
        // The third argument uses the same half-open overlap test as overlapsOthers, checked
        // against every event.
        emptyViewClickListener?.invoke(
            range,
            isOffHours(range.startDateTime, range.endDateTime),
            events.any { it.startTime < range.endDateTime && range.startDateTime < it.endTime }
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dayWidth = (w - timeColumnWidth) / visibleDays
        eventTextWidth = availableDayWidth - eventTextLeftMargin
        // The visible height changed, so the scroll is clamped to the new maximum.
        scrollTo(gridScrollY)
    }

    /**
     * Draws back to front: the white background, the day columns with working hours, hour lines
     * and labels, the events, the selection, and finally the date row over everything scrolled
     * beneath it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed on every frame, so a change of visibleDays takes effect without a new layout.
        dayWidth = (width - timeColumnWidth) / visibleDays
        canvas.drawColor(Color.WHITE)
        for (dayIndex in 0 until visibleDays) {
            val date = firstVisibleDate.plusDays(dayIndex.toLong())
            val left = columnLeft(dayIndex)
            // Off hours first, then the working hours of the day cut out of them.
            canvas.drawRect(left, headerHeight, left + dayWidth, height.toFloat(), offHoursPaint)
            workingHours[date].orEmpty().forEach { hour ->
                canvas.drawRect(left, yOf(date.atTime(hour.startTime), date), left + dayWidth, yOf(date.atTime(hour.endTime), date), workingHoursPaint)
            }
            canvas.drawLine(left, 0f, left, height.toFloat(), gridPaint)
        }
        for (hour in 0..23) {
            val y = headerHeight + hour * 60 * pxPerMinute - gridScrollY
            // Skips hours scrolled above the date row or below the view; the minus 1 keeps a line
            // lying exactly on the row's edge.
            if (y < headerHeight - 1 || y > height) continue
            canvas.drawLine(timeColumnWidth, y, width.toFloat(), y, gridPaint)
            // LocalTime.toString gives labels such as 09:00, and the baseline sits one text size
            // below the line.
            canvas.drawText(LocalTime.of(hour, 0).toString(), dp(4), y + textPaint.textSize, textPaint)
        }
        for (dayIndex in 0 until visibleDays) {
            val date = firstVisibleDate.plusDays(dayIndex.toLong())
            // The dragged original is left out, and its moved copy is drawn on whichever visible
            // day its times cover.
            eventsOn(date).filter { it != dragged?.first }.plus(listOfNotNull(dragged?.second?.takeIf { !it.startTime.toLocalDate().isAfter(date) && !it.endTime.toLocalDate().isBefore(date) })).forEach { event ->
                val rect = eventRect(event, dayIndex, date)
                // Colour 0 stands for unset and gets the default fill; the text colour below
                // follows the same rule.
                eventPaint.color = if (event.backgroundColor != 0) event.backgroundColor else Color.rgb(227, 232, 250)
                canvas.drawRoundRect(rect, dp(4), dp(4), eventPaint)
                eventTextPaint.color = if (event.textColor != 0) event.textColor else Color.rgb(33, 33, 33)
                // dayViewTitle wins over title, and with neither set the event shows no text.
                val title = (event.dayViewTitle ?: event.title ?: "").toString()
                canvas.drawText(title, 0, title.length, rect.left + eventTextLeftMargin, rect.top + eventTextTopMargin + eventTextPaint.textSize, eventTextPaint)
                event.subTitleImageID?.let { drawBitmap(canvas, rect.left, rect.top, availableDayWidth, it, 2) }
            }
            // Drawn after the day's events, so the selection lies on top of them, and only in the
            // column of its own date.
            selectedRange?.takeIf { it.date == date }?.let { range ->
                val left = columnLeft(dayIndex) + eventLeftMargin
                val bounds = RectF(left, yOf(range.startDateTime, date), left + availableDayWidth, yOf(range.endDateTime, date))
                slotPicker.draw(canvas, range, bounds, dp(4), PointF(bounds.left + eventTextLeftMargin, bounds.top + eventTextPaint.textSize))
            }
        }
        // The date row stays on top of the scrolled grid.
        canvas.drawRect(0f, 0f, width.toFloat(), headerHeight, workingHoursPaint)
        for (dayIndex in 0 until visibleDays) {
            val date = firstVisibleDate.plusDays(dayIndex.toLong())
            // Uses the default locale's short day name, giving labels such as Mon 14.
            val label = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()) + " " + date.dayOfMonth
            canvas.drawText(label, columnLeft(dayIndex) + dp(4), headerHeight / 2 + textPaint.textSize / 2, textPaint)
        }
        canvas.drawLine(0f, headerHeight, width.toFloat(), headerHeight, gridPaint)
    }
}
