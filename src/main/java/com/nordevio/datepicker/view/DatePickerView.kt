/*
 * Draws a swipeable calendar as a custom Android view that shows either a month grid or a single
 * week row under a header of weekday names. Touches go from onTouchEvent to a
 * GestureDetectorCompat: onScroll only records the drag direction, and onFling acts on it. A
 * horizontal fling moves currentOrigin.x by one view width through an OverScroller, which
 * computeScroll then plays out and goToNearestOrigin snaps to a page edge. A vertical fling
 * animates customHeight between week and month heights, and onMeasure turns that height back into
 * isWeekMode. The listener must be set with setOnMonthChangeListener before the first draw,
 * because onDraw, flings and taps call it.
 */
package com.nordevio.datepicker.view

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.OverScroller
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.nordevio.datepicker.R
import com.nordevio.datepicker.utils.DatePickerLog
import com.nordevio.datepicker.utils.Utils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.min
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

/**
 * The view is its own gesture listener and its own animator update listener, so taps, drags,
 * flings and height-animation frames all reach this one object and share its state.
 */
class DatePickerView : View, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, DatePicker,
    ValueAnimator.AnimatorUpdateListener {
    /**
     * Used as the log tag when each height-animation frame is logged.
     */
    val TAG = "MonthCalendar"
    /**
     * lateinit, so any listener call made before setOnMonthChangeListener throws
     * UninitializedPropertyAccessException; the first onDraw already makes such a call.
     */
    private lateinit var monthListener: DatePickerListener
    /**
     * Target height in px. The constructor sets it, each animation frame overwrites it, and
     * onMeasure copies it into minimumHeight and compares it with the week height to set
     * isWeekMode.
     */
    var customHeight = -1
    private var weekCalendarHeight: Int = 0
    private var monthCalendarHeight: Int = 0
    /**
     * currentMonth and currentWeek are recomputed from currentOrigin on each fling and snap; the
     * visible values are the pages a fling moves to and are reported to the listener.
     */
    private var currentMonth: LocalDate? = null
    private var currentWeek: LocalDate? = null
    private var visibleWeek: LocalDate? = null
    private var visibleMonth: LocalDate? = null
    /**
     * Read from ViewConfiguration in the constructor. maximumFlingVelocity / 5 is the fixed paging
     * speed, and minimumFlingVelocity is the speed below which computeScroll ends a fling early.
     */
    private var minimumFlingVelocity = 0
    private var maximumFlingVelocity = 0
    private var gestureDetector: GestureDetectorCompat? = null
    private var scroller: OverScroller? = null
    /**
     * A horizontal drag only reverses direction when one step moves against it by more than this
     * slop.
     */
    private var scaledTouchSlop = 0
    /**
     * Starts as 13 sp, but after the constructor it holds pixels.
     */
    private var dateTextSize = 13 // In SP
    private var dateTextWidth = 13f
    private var rect: Rect? = null
    /**
     * Holds the bounds of "28" measured in the constructor; its height sets dateTextHeight and the
     * circle's vertical offset, and its width is the selection circle's radius.
     */
    private var dateRect: Rect? = null
    /**
     * Pairs of date and indicator color from the listener's callback. It is null until the
     * callback arrives and is cleared on each month change, so the old month's dots are not drawn.
     */
    private var datesHasEvents: List<Pair<LocalDate, Int>>? = null
    /**
     * Active range. Drawing and week flings treat the start as inclusive and the end as exclusive,
     * while taps are refused only before the start or after the end.
     */
    private var activeStartDate: LocalDate? = null
    private var activeEndDate: LocalDate? = null
    /**
     * When true, taps in month mode and vertical flings do not start the week/month height
     * animations.
     */
    var isDisableWeekView: Boolean = false


    /**
     * Replaced in the constructor by the pixel height of the measured "28".
     */
    override var dateTextHeight = 13 // in  px
    override var dayTextHeight = 13
    override var dayTextSize = 13
    /**
     * Replaced in the constructor by 15 dp converted to pixels.
     */
    override var datePadding = 10 // padding in px
    /**
     * DayOfWeek value, 1 = Monday to 7 = Sunday, as DayOfWeek.of expects; the xml attribute
     * startday can override it.
     */
    override var weekStartDay = DayOfWeek.MONDAY.value
    /**
     * The color fields start at placeholder values and are overwritten from resources and then
     * from xml in the constructor.
     */
    private var dayTextColor = 1
    private var currentMonthTextColor = 1
    private var otherMonthTextColor = 1
    private var todayTextColor = 1
    private var showOtherMonthDates = true
    /**
     * Week rows of the current month. It is recomputed on flings, snaps and the first draw, and
     * drawMonth and drawEventIndicator overwrite it with the row count of the page they drew.
     */
    override var availableRows = 6
    private var indicatorColor = Color.GREEN
    private var todayIndicatorColor = Color.GREEN
    /**
     * Its color is overwritten with each event's own color just before that dot is drawn.
     */
    private var eventIndicatorPaint: Paint? = null // ability to set color for individual event
    private var dayLineSpacing = 30//in px
    private var workingDayColor = Color.BLACK
    private var nonWorkingDayColor = Color.GRAY
    /**
     * Only 0 and 1 switch the typeface; any other value keeps the paint's default typeface.
     */
    override var dateFontStyle = 0 // 0 = regular, 1 = bold
    override var dayFontStyle = 0
    override var regularFont: Typeface? = null
    override var boldFont: Typeface? = null
    override var dateTextPaint: TextPaint? = null
    override var dayTextPaint: TextPaint? = null
    /**
     * Style passed to getDisplayName for header labels; NARROW gives one-letter names such as "M"
     * in English.
     */
    var headerDayFormat = TextStyle.NARROW
    /**
     * x is the horizontal scroll offset in px; page n is drawn starting at currentOrigin.x + width
     * * n, and each fling moves x by one width.
     */
    override val currentOrigin = PointF(0f, 0f)
    /**
     * The scroll direction is classified during the drag, copied into the fling direction when a
     * fling starts, and both are reset to NONE after a snap.
     */
    private var currentFlingDirection = Direction.NONE
    private var currentScrollDirection = Direction.NONE
    override var screenWidth = 0
    /**
     * Makes the first onDraw compute the current month and week and ask the listener for that
     * month's events.
     */
    private var onFirstDraw = true
    /**
     * Defaults to today.
     */
    override var selectedDate = LocalDate.now()
    /**
     * Overwritten on each onMeasure from customHeight, so setting it directly lasts only until the
     * next measure.
     */
    override var isWeekMode = false
    /**
     * onDraw sets this to false before it draws anything.
     */
    override var isRTL = false
    /**
     * Digits of DayOfWeek values; each day's value is looked up with contains, so "67" marks
     * Saturday and Sunday.
     */
    private var workingDays = "12345"


    private var paintIndicator: Paint = Paint()
    private var todayCirlePaint: Paint = Paint()
    /**
     * When true, paging selects the first date of the new month, or in week mode the start of the
     * new week.
     */
    private var selectFirstDayOfWeekOnScroll = true
    /**
     * When true, taps outside the active range are ignored, and week paging only moves the
     * selection to a start of week inside the range.
     */
    var disableInactiveDates = true
    private var utils = Utils()


    /**
     * Reads colors, sizes and flags from xml, measures the text once to fix dateTextHeight and
     * dayTextHeight, and sets up the gesture detector and the scroller.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs, 0) {
        // The typed array must stay open until the last attribute is read and is recycled once the
        // reads are done.
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.MonthCalendarView,
            0, 0
        )


        /**
         * Initialize variables
         */
        screenWidth = width
        // The pages are computed from origin 0 before the view has been laid out.
        currentMonth = findCurrentMonthStartDay(0.0, width)

        currentWeek = findCurrentWeekStartDay(0.0)

        visibleWeek = findCurrentWeekStartDay(0.0)

        visibleMonth = findCurrentMonthStartDay(0.0, width)

        //Get the Available weeks in a month.
        availableRows = utils.getAvailableWeeksinMonth(currentMonth!!,weekStartDay)

        // Both fling limits are scaled for this display's density.
        minimumFlingVelocity = ViewConfiguration.get(getContext())
            .scaledMinimumFlingVelocity
        maximumFlingVelocity = ViewConfiguration.get(getContext())
            .scaledMaximumFlingVelocity

        // For example, at density 2.0 this is 15 * 2 + 0.5 = 30.5, truncated to 30 px.
        datePadding = dpToPx(context, 15)

        // Resource colors are the defaults; the xml reads below override them only when an
        // attribute is present.
        currentMonthTextColor = ContextCompat.getColor(context, R.color.currentMonthColor)
        otherMonthTextColor = ContextCompat.getColor(context, R.color.otherMonthColor)
        dayTextColor = ContextCompat.getColor(context, R.color.currentMonthColor)
        todayTextColor = ContextCompat.getColor(context, R.color.app_default_green)


        /**
         * Initialize managed attribute values defined in xml
         */
        showOtherMonthDates = array.getBoolean(R.styleable.MonthCalendarView_showOtherMonthDates, showOtherMonthDates)
        selectFirstDayOfWeekOnScroll = array.getBoolean(
            R.styleable.MonthCalendarView_selectFirstDayOfWeekOnScroll,
            selectFirstDayOfWeekOnScroll
        )
        // The fallback is 13 sp in pixels; at a scaled density of 2.0 that is 26 px.
        dateTextSize = array.getDimensionPixelSize(
            R.styleable.MonthCalendarView_dateTextSize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, dateTextSize.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        )
        dayTextSize = array.getDimensionPixelSize(
            R.styleable.MonthCalendarView_dayTextSize, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, dayTextSize.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        )
        // Read as a raw int, so the xml value must be 1..7 for DayOfWeek.of in drawWeek to accept
        // it.
        weekStartDay = array.getInt(R.styleable.MonthCalendarView_startday, weekStartDay)
        currentMonthTextColor =
            array.getColor(R.styleable.MonthCalendarView_visibleMonthDateTextColor, currentMonthTextColor)
        otherMonthTextColor = array.getColor(R.styleable.MonthCalendarView_otherMonthDateTextColor, otherMonthTextColor)
        dayTextColor = array.getColor(R.styleable.MonthCalendarView_dayTextColor, dayTextColor)
        todayTextColor = array.getColor(R.styleable.MonthCalendarView_todayTextColor, todayTextColor)

        indicatorColor = array.getColor(R.styleable.MonthCalendarView_indicatorColor, indicatorColor)
        todayIndicatorColor = array.getColor(R.styleable.MonthCalendarView_todayCircleColor, todayIndicatorColor)
        workingDayColor = array.getColor(R.styleable.MonthCalendarView_workingDayColor, workingDayColor)
        nonWorkingDayColor = array.getColor(R.styleable.MonthCalendarView_nonWorkingDayColor, nonWorkingDayColor)
        dateFontStyle = array.getInt(R.styleable.MonthCalendarView_dateFontStyle, dateFontStyle)
        dayFontStyle = array.getInt(R.styleable.MonthCalendarView_dayFontStyle, dayFontStyle)

        // Defaults to 0 px when the attribute is missing.
        dayLineSpacing = array.getDimensionPixelSize(R.styleable.MonthCalendarView_dayLineSpacing, 0)

        // The bold variant is derived from the regular font rather than loaded separately.
        regularFont = this.getFont(com.nordevio.androidcommons.R.font.inter_regular)
        boldFont = Typeface.create(regularFont, Typeface.BOLD)
        rect = Rect()
        dateRect = Rect()
        paintIndicator.color = indicatorColor
        todayCirlePaint.color = todayIndicatorColor
        // Every attribute read is done by now; reading the array after recycle is not allowed.
        array.recycle()

        // The date paint is measured with a bold system typeface first, so dateTextWidth, dateRect
        // and dateTextHeight come from that typeface and not from the font chosen below.
        val dateTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        dateTextPaint.style = Paint.Style.FILL // Must be fill
        dateTextPaint.color = currentMonthTextColor
        dateTextPaint.textAlign = Paint.Align.CENTER
        dateTextPaint.textSize = dateTextSize.toFloat()
        dateTextPaint.typeface = Typeface.create("", Typeface.BOLD) // Try not to use another font.
        // Width of "12" in the measuring typeface.
        dateTextWidth = dateTextPaint.measureText(12.toString())
        dateTextPaint.getTextBounds("28", 0, 2, dateRect)
        dateTextHeight = dateRect!!.height()
        // The configured font replaces the measuring typeface only after all metrics have been
        // taken.
        if (dateFontStyle == 0) {
            dateTextPaint.typeface = regularFont
        } else if (dateFontStyle == 1) {
            dateTextPaint.typeface = boldFont
        }
        this.dateTextPaint = dateTextPaint

        // The header paint is measured the same way: bounds of "Wed" with its default typeface,
        // then the configured font.
        val paintDay = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paintDay.textAlign = Paint.Align.CENTER
        paintDay.textSize = dayTextSize.toFloat()


        paintDay.color = dayTextColor

        /**
         * Measure Header Height
         */
        val dayTextRect = Rect()
        // The height of these bounds becomes dayTextHeight.
        paintDay.getTextBounds("Wed", 0, 3, dayTextRect)
        dayTextHeight = dayTextRect.height()

        if (dayFontStyle == 0) {
            paintDay.typeface = regularFont
        } else if (dayFontStyle == 1) {
            paintDay.typeface = boldFont
        }
        dayTextPaint = paintDay
        // Blue is only the starting color; each event dot sets its own.
        eventIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        eventIndicatorPaint!!.color = Color.BLUE

        /**
         * Default height depends upon weekmode
         */
        customHeight = if (isWeekMode) {
            // isWeekMode is still false here because onMeasure has not run, so the month height is
            // used; with dayHeight 40, dateHeight 50 and 5 rows that is 40 + 250 = 290 px.
            dayHeight + dateHeight + datePadding
        } else {
            dayHeight + dateHeight * availableRows
        }
        // Passes this view as the listener, so taps, scrolls and flings land in the overrides
        // below.
        gestureDetector =
            getContext()?.let { GestureDetectorCompat(it, this) }
        // startScroll snaps use this interpolator; flings use the scroller's own deceleration.
        scroller = OverScroller(
            getContext(), FastOutLinearInInterpolator()
        )
        // Used by onScroll to ignore small reversals of direction.
        scaledTouchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    /**
     * Click on date in calendar view
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Snapshot used after the update to decide whether the listener must be told.
        val beforeSelectedDate = this.selectedDate
        val curSelectedDate = this.selectedDate
        // findSelectedDate turns the touch point into a date.
        val selectedDate = findSelectedDate(e.x, e.y)

        // A tap outside the active range is consumed with no selection change and no redraw.
        if (disableInactiveDates) {
            if (activeStartDate != null && activeEndDate != null && (selectedDate.isBefore(activeStartDate) || selectedDate.isAfter(
                    activeEndDate
                ))
            ) {
                return true
            }
        }
        // In month mode only dates of the shown month can be picked, so taps on leading or
        // trailing days from other months do nothing.
        if (!isWeekMode) {
            if (selectedDate.month == currentMonth!!.month) {
                this.selectedDate = selectedDate
            }
        } else {
            this.selectedDate = selectedDate
        }
        // The listener is called only when the selection changed; in month mode the view then
        // collapses to week view unless that is disabled.
        if (beforeSelectedDate != this.selectedDate) {
            if (isWeekMode) {
                monthListener.dateSelected(this.selectedDate)
            } else {
                monthListener.dateSelected(this.selectedDate)
                if(!isDisableWeekView){
                    animateToWeekView()
                }

            }
        }
        // Redraws even when nothing changed.
        invalidate()
        return true
    }

    /**
     * Snaps any half-finished page at the start of a touch. Returning true keeps the gesture
     * detector handling this touch, since onTouchEvent returns its result.
     */
    override fun onDown(e: MotionEvent): Boolean {

        goToNearestOrigin()
        return true
    }

    /**
     * Only classifies the drag direction; currentOrigin is not moved here, so pages change only on
     * a fling.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceX and distanceY are the previous position minus the current one, so a finger
        // moving left gives a positive distanceX and the LEFT direction.
        when (currentScrollDirection) {
            Direction.NONE -> {
                // Allow the user to start scrolling in a specific direction.
                if (abs(distanceX) > abs(distanceY)) {
                    currentScrollDirection = if (distanceX > 0) {
                        Direction.LEFT
                    } else {
                        Direction.RIGHT
                    }
                } else {
                    // Vertical scroll: TOP leads to the week view, BOTTOM to the month view
                    currentScrollDirection = if (distanceY > 0) {
                        Direction.TOP
                    } else {
                        Direction.BOTTOM
                    }
                }
            }
            Direction.LEFT -> {
                // With a slop of 16, a step of -20 px flips LEFT to RIGHT, but a step of -10 px
                // does not.
                if (abs(distanceX) > abs(distanceY) && distanceX < -scaledTouchSlop) {
                    currentScrollDirection = Direction.RIGHT
                    ViewCompat.postInvalidateOnAnimation(this)
                }
            }

            Direction.RIGHT -> {
                if (abs(distanceX) > abs(distanceY) && distanceX > scaledTouchSlop) {
                    currentScrollDirection = Direction.LEFT
                    ViewCompat.postInvalidateOnAnimation(this)
                }
            }
            // Vertical reversals flip on any change of sign, with no slop.
            Direction.TOP -> {
                if (distanceY < 0) {
                    currentScrollDirection = Direction.BOTTOM
                }
            }
            Direction.BOTTOM -> {
                if (distanceY > 0) {
                    currentScrollDirection = Direction.TOP
                }
            }
        }

        // Always consumed.
        return true
    }

    /**
     * Clamps a height between the week height and the full month height. With dayHeight 40,
     * dateHeight 50 and 5 rows the range is 90..290, so 500 gives 290, 60 gives 90 and 150.7 gives
     * 150.
     */
    fun getMinAndMaxHeight(height: Float): Int {
        return if (height >= dayHeight + availableRows * dateHeight) {
            dayHeight + availableRows * dateHeight
        } else {
            if (height <= (dayHeight + dateHeight)) {
                dayHeight + dateHeight
            } else {
                height.toInt()
            }
        }
    }

    /**
     * Scroll the view by gestures
     * Scroll Up Down to switch between week and month views
     * Scroll Right Left to switch to the next or previous page
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Stops any running scroll so the new fling starts from the current origin.
        scroller!!.forceFinished(true)
        // The page direction comes from the drag's classified direction; the velocity arguments
        // are not used.
        currentFlingDirection = currentScrollDirection
        // The pages are recomputed from the current origin before paging.
        currentMonth =
            findCurrentMonthStartDay((-currentOrigin.x).toDouble(), width)
        currentWeek =
            findCurrentWeekStartDay((currentOrigin.x).toDouble())
        when (currentFlingDirection) {
            Direction.LEFT -> {
                availableRows = utils.getAvailableWeeksinMonth(currentMonth!!,weekStartDay)
                // Going to left in week mode, select the first day of the next week
                if (isWeekMode && selectFirstDayOfWeekOnScroll) {
                    val date = currentWeek!!.plusWeeks(1)
                    if (disableInactiveDates) {
                        if (activeStartDate != null && activeEndDate != null && (date.isEqual(
                                activeStartDate
                            ) || date.isAfter(
                                activeStartDate
                            )) && date.isBefore(activeEndDate)
                        ) {
                            selectedDate = currentWeek!!.plusWeeks(1)
                        }
                    }
                }
                // The velocity is fixed and the min and max x are both x - width, so the fling
                // always ends exactly one page to the left; from x = 0 with width 1080 it ends at
                // -1080.
                scroller!!.fling(
                    currentOrigin.x.toInt(),
                    currentOrigin.y.toInt(),
                    -maximumFlingVelocity / 5,
                    0,
                    (currentOrigin.x - width).toInt(),
                    (currentOrigin.x - width).toInt(),
                    currentOrigin.y.toInt(),
                    currentOrigin.y.toInt()
                )

                // The listener receives the new page first and the old one second.
                if (isWeekMode) {
                    visibleWeek = currentWeek!!.plusWeeks(1)
                    monthListener.onWeekChange(visibleWeek!!, currentWeek!!)
                } else {
                    // Stale dots are dropped before the new month's events arrive.
                    datesHasEvents = null
                    visibleMonth = currentMonth!!.plusMonths(1)

                    /**
                     * If swipe to left selecting first date in a month.
                     */

                    if (!isWeekMode && selectFirstDayOfWeekOnScroll) {
                        // Month paging moves the selection to visibleMonth, the month that was
                        // scrolled to.
                        selectedDate = visibleMonth!!
                    }

                    // The events callback may run later; it stores the list and redraws, so the
                    // dots appear once the data is delivered.
                    monthListener.onMonthChange(visibleMonth!!, currentMonth!!)
                    monthListener.getEventsForTheMonth(visibleMonth!!, object : DatePickerListener.EventCallback {
                        override fun getEvents(events: List<Pair<LocalDate, Int>>) {
                            datesHasEvents = events
                            invalidate()
                        }
                    })

                    invalidate()
                }
            }
            // Mirrors LEFT, but visibleMonth is set before the selection check so that month
            // paging can select it.
            Direction.RIGHT -> {
                availableRows = utils.getAvailableWeeksinMonth(currentMonth!!,weekStartDay)
                visibleMonth = currentMonth!!.plusMonths(-1)
                // Going to right in week mode, select the first day of the previous week
                if (isWeekMode && selectFirstDayOfWeekOnScroll) {
                    val date = currentWeek!!.plusWeeks(-1)
                    if (disableInactiveDates) {
                        if (activeStartDate != null && activeEndDate != null && (date.isEqual(
                                activeStartDate
                            ) || date.isAfter(
                                activeStartDate
                            )) && date.isBefore(activeEndDate)
                        ) {
                            selectedDate = currentWeek!!.plusWeeks(-1)
                        }
                    }
                }

                /**
                 * If swipe to right selecting first date in a month.
                 */
                if (!isWeekMode && selectFirstDayOfWeekOnScroll) {
                    // Unlike week paging, this selection ignores the active range.
                    selectedDate = visibleMonth!!
                }

                // Ends exactly one width to the right, at x + width.
                scroller!!.fling(
                    currentOrigin.x.toInt(),
                    currentOrigin.y.toInt(),
                    maximumFlingVelocity / 5,
                    0,
                    (currentOrigin.x + width).toInt(),
                    (currentOrigin.x + width).toInt(),
                    currentOrigin.y.toInt(),
                    currentOrigin.y.toInt()
                )

                if (isWeekMode) {
                    visibleWeek = currentWeek!!.minusWeeks(1)
                    monthListener.onWeekChange(visibleWeek!!, currentWeek!!)
                } else {
                    datesHasEvents = null
                    monthListener.onMonthChange(visibleMonth!!, currentMonth!!)
                    monthListener.getEventsForTheMonth(visibleMonth!!, object : DatePickerListener.EventCallback {
                        override fun getEvents(events: List<Pair<LocalDate, Int>>) {
                            datesHasEvents = events
                            invalidate()
                        }
                    })

                    invalidate()
                }
            }
            // Upward flings collapse only from month mode, and downward flings expand only from
            // week mode.
            Direction.TOP -> {
                if (!isWeekMode && !isDisableWeekView ) {
                    animateToWeekView()
                }
            }
            Direction.BOTTOM -> {
                if (isWeekMode && !isDisableWeekView ) {
                    animateToCalendarView()
                }
            }
            Direction.NONE -> {

            }
        }
        // Schedules a frame so computeScroll starts moving the scroller.
        ViewCompat.postInvalidateOnAnimation(this)
        return true
    }

    /**
     * Runs on each frame while a scroll or fling is active and copies the scroller's position into
     * currentOrigin.
     */
    override fun computeScroll() {
        super.computeScroll()
        // Once the scroller stops, a fling that has not been cleared is snapped to the nearest
        // page.
        if (scroller!!.isFinished) {
            if (currentFlingDirection != Direction.NONE) {
                // Snap to day after fling is finished
                goToNearestOrigin()
            }
        } else {
            // A fling that has slowed to the minimum fling velocity or below is cut off and
            // snapped at once.
            if (currentFlingDirection != Direction.NONE && forceFinishScroll()) {
                currentFlingDirection = Direction.NONE
                currentScrollDirection = Direction.NONE
                goToNearestOrigin()
            } else if (currentScrollDirection != Direction.BOTTOM && currentScrollDirection != Direction.TOP &&
                scroller!!.computeScrollOffset()
            ) {
                // In month mode, if the height does not match the new month's rows, the height is
                // animated first and the origin only takes the scroller's position when that
                // animation ends.
                if (!isWeekMode && customHeight != dayHeight + dateHeight * availableRows) {


                    // Only one height animation runs at a time; a new one cancels the previous.
                    mAnimator?.cancel()
                    mAnimator = ValueAnimator.ofInt(minimumHeight, dayHeight + dateHeight * availableRows)
                    mAnimator?.interpolator = AccelerateInterpolator() as TimeInterpolator?
                    mAnimator?.duration = 200
                    mAnimator?.addUpdateListener(this)
                    mAnimator?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            // Applies the scroller's position only once the height change has
                            // finished.
                            currentOrigin.y = scroller!!.currY.toFloat()
                            currentOrigin.x = scroller!!.currX.toFloat()
                            ViewCompat.postInvalidateOnAnimation(this@DatePickerView)
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    mAnimator?.start()
                } else {

                    // Plain horizontal case: the origin follows the scroller and the next frame is
                    // requested.
                    currentOrigin.y = scroller!!.currY.toFloat()
                    currentOrigin.x = scroller!!.currX.toFloat()
                    // remember to do this because we override computeScroll to add extra functionality
                    ViewCompat.postInvalidateOnAnimation(this)
                }
            }
        }
    }

    /**
     * Expands to the month grid. The selection is moved first, then the height is animated over
     * 200 ms from the last measured height to dayHeight + dateHeight * availableRows.
     */
    private fun animateToCalendarView() {
        mAnimator?.cancel()
        /**
         * Sets the selected Date to current visible month a first date.
         * Selected date will be first date in the month.
         */
        moveToSelectedDateInCalendarView()
        // Each frame writes into customHeight, and onMeasure sets isWeekMode back to false once
        // the height is more than the week height + 5.
        mAnimator = ValueAnimator.ofInt(minimumHeight, dayHeight + dateHeight * availableRows)
        mAnimator?.interpolator = AccelerateInterpolator() as TimeInterpolator?
        mAnimator?.duration = 200
        mAnimator?.addUpdateListener(this)
        mAnimator?.start()
    }

    /**
     * Collapses to one week row. The selection is moved into the visible week, then the height is
     * animated to dayHeight + dateHeight, which onMeasure reads as week mode.
     */
    private fun animateToWeekView() {
        /**
         * Sets the selected Date to current visible week's first date.
         * Selected date will be first date in the week.
         */
        moveToSelectedDateInWeekView()
        mAnimator?.cancel()
        // The target equals the week height, so it always passes the onMeasure threshold of week
        // height + 5.
        mAnimator = ValueAnimator.ofInt(minimumHeight, dayHeight + dateHeight)
        mAnimator?.interpolator = AccelerateInterpolator() as TimeInterpolator?
        mAnimator?.duration = 200
        mAnimator?.addUpdateListener(this)
        mAnimator?.start()
    }

    /**
     * Implemented for detecting nearest direction
     */
    private fun goToNearestOrigin() {
        // Snaps currentOrigin.x to a page edge, then recomputes the pages and resets both
        // directions.
        var leftDays = currentOriginWidth()
        // The page count is adjusted for the fling direction before the target is worked out.
        leftDays = getCurrentFlingDirection(currentFlingDirection, leftDays).toDouble()
        // Pixel distance from the current x to the chosen page edge; with x = -1500, width 1080
        // and leftDays = -1 it is -1500 + 1080 = -420, so the scroll moves by +420 to -1080.
        val origin = (currentOrigin.x - leftDays * width).toInt()
        if (origin != 0) {
            scroller!!.forceFinished(true)
            // The duration is abs(origin / width) in integer ms, so with -420 / 1080 it is 0 and
            // the jump lands on the next computeScroll.
            scroller!!.startScroll(
                currentOrigin.x.toInt(), currentOrigin.y.toInt(), -origin, 0, abs(
                    origin / width
                )
            )
            ViewCompat.postInvalidateOnAnimation(this)
        }
        currentMonth =
            findCurrentMonthStartDay((-currentOrigin.x).toDouble(), width)
        currentWeek =
            findCurrentMonthStartDay((-currentOrigin.x).toDouble(), width)
        availableRows = utils.getAvailableWeeksinMonth(currentMonth!!,weekStartDay)
        // Clearing both directions stops computeScroll from snapping again and lets the next drag
        // be classified afresh.
        currentFlingDirection = Direction.NONE
        currentScrollDirection = currentFlingDirection
    }

    /**
     * Loads a font resource through ResourcesCompat.
     */
    override fun getFont(fontid: Int): Typeface? {
        return ResourcesCompat.getFont(context, fontid)
    }

    /**
     * Draw the calendar for every part of the view,
     * Draw the months before, after and current month
     * Also can draw the week as well
     */
    override fun onDraw(canvas: Canvas) {
        // Draws the header, then three pages side by side (previous, current, next) so a partly
        // swiped page shows its neighbours.
        super.onDraw(canvas)
        requestLayout()

        /*
        * Initialize
        * WeekCalendar Height and Monthcalendar Height
        * */
        monthCalendarHeight = dayHeight + availableRows * dateHeight
        // Both heights are recalculated on every frame from the current availableRows.
        weekCalendarHeight = dayHeight + dateHeight

        isRTL = false

        // One-time setup on the first draw, when the view has a width; it asks the listener for
        // the first month's events.
        if (onFirstDraw) {
            currentMonth =
                findCurrentMonthStartDay(currentOrigin.x.toDouble(), width )
            currentWeek =
                findCurrentWeekStartDay(currentOrigin.x.toDouble())
            availableRows = utils.getAvailableWeeksinMonth(currentMonth!!,weekStartDay)
            monthListener.getEventsForTheMonth(currentMonth!!, object : DatePickerListener.EventCallback {
                override fun getEvents(events: List<Pair<LocalDate, Int>>) {
                    datesHasEvents = events
                    invalidate()
                }
            })
            onFirstDraw = false
        }
        // The weekday header is drawn in both modes.
        drawWeek(canvas)
        if (isWeekMode) {
            // Page indexes come from the origin through currentOriginWidth, so the three pages
            // follow the scroll position.
            drawWeek(canvas, -ceil(currentOriginWidth() + 1))
            drawWeek(canvas, -ceil(currentOriginWidth()))
            drawWeek(canvas, -ceil(currentOriginWidth() - 1))
        } else {
            drawMonth(canvas, -ceil(currentOriginWidth() + 1))
            drawMonth(canvas, -ceil(currentOriginWidth()))
            drawMonth(canvas, -ceil(currentOriginWidth() - 1))
            // Event dots are drawn only for the centre month and never in week mode. As the last
            // call, this leaves availableRows set to the centre month's rows.
            drawEventIndicator(canvas, -ceil(currentOriginWidth()))
        }

        requestLayout()
    }

    /**
     * Public switch to the month grid with the same animation a downward fling uses.
     */
    fun setCalendarMode() {
        animateToCalendarView()
    }

    /**
     * Public switch to week view with the same animation an upward fling uses.
     */
    fun setWeekMode() {
        animateToWeekView()
    }

    /**
     * Forwards to the framework's invalidate.
     */
    override fun inValidate() {
        invalidate()
        var date = DayOfWeek.MONDAY
    }

    /**
     * The detector handles the event first; the extra work here runs on finger up.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled =
            gestureDetector!!.onTouchEvent(event)
        // On finger up with no fling, a horizontal drag is snapped back to a page edge and the
        // direction is reset for the next gesture.
        if (event.action == MotionEvent.ACTION_UP) {
            if (currentFlingDirection == Direction.NONE) {
                if (currentScrollDirection == Direction.RIGHT ||
                    currentScrollDirection == Direction.LEFT
                ) {
                    goToNearestOrigin()
                }
                currentScrollDirection = Direction.NONE
            }
        }
        return handled
    }

    /**
     * True when the scroller's current speed is at or below the minimum fling velocity.
     */
    private fun forceFinishScroll(): Boolean {
        return scroller!!.currVelocity <= minimumFlingVelocity
    }

    /**
     * Sets the working days of the week
     * String of digits between 1-7
     * 1 represent monday
     * 7 represent sunday
     * Example : 12345 represents monday to friday
     */
    fun setWorkingDays(workingDays: String) {
        // Does not redraw; the new colors appear on the next draw.
        this.workingDays = workingDays
    }

    /**
     * Draw weekheader
     */
    private fun drawWeek(canvas: Canvas) {
        // Draws seven header labels from weekStartDay, colored by workingDays, each centred in its
        // column.
        screenWidth = width

        //Model reference for drawing
        var model = startX
        // For example, weekStartDay 7 makes the labels run Sunday to Saturday, since
        // DayOfWeek.plus wraps.
        var reference : DayOfWeek = DayOfWeek.of(weekStartDay)

        for (i in 1..7) {
            if (workingDays.contains(reference.value.toString())) {
                dayTextPaint?.color = workingDayColor
            } else {
                dayTextPaint?.color = nonWorkingDayColor
            }

            // Labels are centred at model + dayWidth / 2 and placed vertically by
            // getTopY(dayTextSize).
            canvas.drawText(
                reference.getDisplayName(headerDayFormat, Locale.getDefault()), if (isRTL) {
                    model - dayWidth / 2
                } else {
                    model + dayWidth / 2
                },
                getTopY(dayTextSize), dayTextPaint as Paint
            )
            // startWidth gives the x of the next column.
            model = startWidth(model)
            reference = reference.plus(1)
        }
    }

    /**
     * Draw month view
     *
     * @param monthindex
     */
    private fun drawMonth(canvas: Canvas, monthindex: Double) {
        // Draws the month at page index monthindex; its left edge is the scroll origin plus that
        // many widths.
        var offset = currentOrigin.x + width * monthindex
        if (isRTL) {
            offset += width.toDouble()
        }

        // The month comes from the page position, and the grid starts at the week containing its
        // first day; its row count is then stored in availableRows.
        val reffrenceDate = findCurrentMonthStartDay(width * monthindex,width)

        var week = DayOfWeek.of(weekStartDay)
        // Days before the 1st are drawn too when showOtherMonthDates is on.
        var startDate: LocalDate = utils.getWeekStartDatebasedOnWeekStartDay(reffrenceDate, week)

        // Find number of weeks available for the month
        val rowCount =
            (ChronoUnit.DAYS.between(startDate, reffrenceDate.plusMonths(1).minusDays(1))/7).toInt() + 1

        // Top of the first line MonthCalendar
        var top = (dayHeight + getTopY(dateTextHeight)).toInt()

        val startPoint = min(dayTextSize / 2, dateTextHeight / 2)

        // For every weekRowIndex
        for (weekRowIndex in 1..rowCount) {
            var deep = offset
            for (i in 1..7) {
                // Hidden other-month days still advance the date and the column, so the grid stays
                // aligned.
                if (showOtherMonthDates || startDate.month == reffrenceDate.month) {
                    // Color priority: selected date, then working day of this month, then
                    // everything else; a date outside the active range is then greyed regardless.
                    if (startDate == selectedDate) {
                        dateTextPaint?.color = -0x1
                    } else if ((startDate.month == reffrenceDate.month) &&
                        workingDays.contains(startDate.dayOfWeek.value.toString())
                    ) {
                        dateTextPaint?.color = currentMonthTextColor
                    } else {
                        dateTextPaint?.color = otherMonthTextColor
                    }

                    // Inactive means before the start or on or after the end.
                    if (activeStartDate != null && activeEndDate != null) {
                        if (!(startDate.isEqual(activeStartDate) || startDate.isAfter(activeStartDate)) || !startDate.isBefore(
                                activeEndDate
                            )
                        ) {
                            dateTextPaint?.color = otherMonthTextColor
                        }
                    }
                    /**
                     * Highlight selected date
                     */
                    if (startDate == selectedDate && selectedDate.month == reffrenceDate.month) {
                        // The circle is centred on the column and half a text height above the
                        // baseline, with a radius equal to the width of "28".
                        canvas.drawCircle(
                            if (isRTL) {
                                deep.toFloat() - dayWidth / 2
                            } else {
                                deep.toFloat() + dayWidth / 2
                            },
                            (top - dateRect!!.height() / 2).toFloat(), dateRect?.width()!!.toFloat(), paintIndicator
                        )
                    }
                    // Pattern "d" prints the day without a leading zero.
                    canvas.drawText(
                        startDate.format(DateTimeFormatter.ofPattern("d")),
                        if (isRTL) {
                            deep.toFloat() - dayWidth / 2
                        } else {
                            deep.toFloat() + dayWidth / 2
                        },
                        top.toFloat(),
                        dateTextPaint as Paint
                    )
                }
                // The date and x move on for each of the 7 cells.
                startDate = startDate.plusDays(1)
                deep = startWidth(deep.toFloat()).toDouble()
            }

            /*
                  Next top value
                  */
            top = (dayHeight + dateHeight * weekRowIndex + getTopY(dateTextHeight)).toInt()
            if (weekRowIndex == rowCount) {
                break
            }
        }
        /*
        Resetting valid available rows values for next onDraw Cycle.
        */
        availableRows = rowCount
    }

    /**
     * Draw week view
     *
     * @param weekindex
     */
    private fun drawWeek(canvas: Canvas, weekindex: Double) {

        //Week Offset based on current offset and width
        var weekOffset = currentOrigin.x + width * weekindex + dayWidth / 2
        // Date for the start of the current week
        var date = findCurrentWeekStartDay(-width * weekindex)
        // Top of the first line MonthCalendar
        val top = dayHeight + getTopY(dateTextHeight)

        // For every dayOfWeek (7days)
        for (dayOfWeek in 1..7) {
            // Same color rules as drawMonth, except that in week mode a working day uses the
            // current-month color whatever its month.
            if (date == selectedDate) {
                dateTextPaint?.color = -0x1
            } else if (workingDays.contains(date.dayOfWeek.value.toString())) {
                dateTextPaint?.color = currentMonthTextColor
            } else {
                dateTextPaint?.color = otherMonthTextColor
            }

            // Dates before the start or on or after the end are greyed.
            if (activeStartDate != null && activeEndDate != null) {
                if (!(date.isEqual(activeStartDate) || date.isAfter(activeStartDate)) || !date.isBefore(
                        activeEndDate
                    )
                ) {
                    dateTextPaint?.color = otherMonthTextColor
                }
            }

            /**
             * Highlight selected date
             */
            if (date == selectedDate) {
                // weekOffset already includes half a column, so the circle and the text share the
                // column centre.
                canvas.drawCircle(
                    weekOffset.toFloat(), (top - dateRect!!.height() / 2).toFloat(), dateRect?.width()!!.toFloat(),
                    paintIndicator
                )
            }

            /*
                 * Draw the date(d)
                 */
            canvas.drawText(
                date.format(DateTimeFormatter.ofPattern("d")), weekOffset.toFloat(), top,
                dateTextPaint as Paint
            )

            // Next date
            date = date.plusDays(1)
            // Move to next weekOffset post the date is drawn
            weekOffset += dayWidth
        }
    }

    /**
     * Draws a dot under each date that has an event, walking the same grid as drawMonth; the local
     * currentWeek is an x offset and hides the field of that name.
     */
    fun drawEventIndicator(canvas: Canvas, monthindex: Double) {

        // RTL moves the start to the right edge of the page.
        var currentWeek = currentOrigin.x + width * monthindex

        if (isRTL) {
            currentWeek += width.toDouble()
        }
        // Worked example: a grid starting 3 days before the 1st of a 30-day month spans 32 days,
        // 32 / 7 = 4, plus 1 gives 5 rows.
        val reffrenceDate = findCurrentMonthStartDay(width * monthindex,width)
        var week = DayOfWeek.of(weekStartDay)
        var startDate: LocalDate = utils.getWeekStartDatebasedOnWeekStartDay(reffrenceDate, week)

        // Find number of weeks available for the month
        val rowCount =
            (ChronoUnit.DAYS.between(startDate, reffrenceDate.plusMonths(1).minusDays(1))/7).toInt() + 1

        // Top of the first line MonthCalendar
        var top = dayHeight + datePadding + dateTextHeight / 2

        val startPoint = min(dayTextSize / 2, dateTextHeight / 2)

        // Each cell scans the event list with firstOrNull, so only the first pair for a date is
        // drawn.
        for (weekRowIndex in 1..rowCount) {
            var deep = currentWeek
            for (i in 1..7) {
                if (showOtherMonthDates || startDate.month == reffrenceDate.month) {
                    if (datesHasEvents != null) {
                        val eventData = datesHasEvents!!.firstOrNull {
                            it.first == startDate
                        }
                        if (eventData != null) {
                            // Each dot takes its event's own color.
                            eventIndicatorPaint?.color = eventData.second
                            // The dot sits a third of a column in, with a radius of a quarter of
                            // the date text height, in integer pixels.
                            canvas.drawCircle(
                                if (isRTL) deep.toFloat() - dayWidth / 2 else (deep + dayWidth / 3).toFloat(),
                                (top + rect!!.height() / 2).toFloat(),
                                (dateTextHeight / 4).toFloat(),
                                eventIndicatorPaint!!
                            )
                        }
                    }
                }
                // The column moves by dayWidth, to the left in RTL.
                startDate = startDate.plusDays(1)
                if (isRTL) {
                    deep -= dayWidth
                } else {
                    deep += dayWidth
                }
            }

            /*
                  Next top value
                  */
            top = dayHeight + dateHeight * weekRowIndex + datePadding + dateTextHeight / 2
            if (weekRowIndex == rowCount) {
                break
            }
        }
        /*
                 Resetting valid available rows values for next onDraw Cycle.
                */
        availableRows = rowCount
    }

    /**
     * This is for the height for th available rows for calendar and to calculate custom weekview.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // if any specific height ,customHeight used for weekview
        isWeekMode = customHeight <= dayHeight + dateHeight + 5

        // Copying customHeight into minimumHeight makes suggestedMinimumHeight, and so the
        // measured height, follow the animated height. With dayHeight 40 and dateHeight 50, week
        // mode holds while customHeight is 95 or less.
        minimumHeight = customHeight

        // Views Width & Height
        val width = suggestedMinimumWidth + paddingLeft + paddingRight
        // Padding is added to the suggested minimums before measureDimension applies the measure
        // specs.
        val height = suggestedMinimumHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            measureDimension(width, widthMeasureSpec),
            measureDimension(height, heightMeasureSpec)
        )
        // getWidth still holds the width from the previous layout here.
        screenWidth = getWidth()
    }

    /**
     * Must be called before the view is first drawn.
     */
    fun setOnMonthChangeListener(monthListener: DatePickerListener) {
        this.monthListener = monthListener
    }

    /**
     * Does not redraw or recount the rows; the change shows on the next draw and fling.
     */
    fun setFirstDayOfWeek(weekStartDay: Int) {
        this.weekStartDay = weekStartDay
    }

    /**
     * Shared by every height animation, so starting one cancels any other still running.
     */
    private var mAnimator: ValueAnimator? = null
    /**
     * Each frame stores the animated height in customHeight; the redraw's requestLayout then has
     * onMeasure pick it up and update isWeekMode.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        DatePickerLog.infoLog(TAG, "     " + (mAnimator?.animatedValue as Int).toFloat())
        customHeight = mAnimator?.animatedValue as Int

        invalidate()
    }
    // ===========================================================
    // gestureListeners
    // ===========================================================
    override fun onShowPress(e: MotionEvent) {
        // Nothing to do here
    }

    /**
     * Long presses are ignored.
     */
    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * Converts dp to pixels.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel.
        val density = context.resources.displayMetrics.density
        return (dp.toFloat() * density + 0.5f).toInt()
    }

    /**
     * Method to set the active date ranges
     * Days out of the range are shown as inactive and can't be selected
     */
    fun setActiveStartDateAndEndDate(startDate: LocalDate, endDate: LocalDate) {
        // Redraws at once so the greyed dates update; taps and week paging check the new range
        // from then on.
        this.activeStartDate = startDate
        this.activeEndDate = endDate
        invalidate()
    }

    // ===========================================================
    // ScaleGestureDetector methods
    // ===========================================================
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Scale callbacks only report the event as handled.
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

    /**
     * LEFT and RIGHT are horizontal paging directions; TOP is an upward drag toward week view and
     * BOTTOM a downward drag toward the month grid.
     */
    enum class Direction {
        NONE, LEFT, RIGHT, TOP, BOTTOM
    }
}
