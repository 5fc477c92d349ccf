/*
 * Draws a horizontally scrolling grid of day columns with 24 hour rows, shading business hours,
 * marking days off and laying out loaded events, and turns touches into scrolling, zooming, taps
 * and long presses. The constructor reads styled attributes, fonts, icons and paints;
 * setMonthChangeListener must be called before the first draw, and setBusinessHours supplies the
 * per-weekday hours. Each onDraw recomputes column sizes, applies deferred moves and zoom, clamps
 * the vertical offset, and calls loadEventsFor when the first column's period changes. It then
 * paints the day columns, the header row and the time column, in that order. Gestures update the
 * shared scrollOffset and direction fields, computeScroll animates the OverScroller, and
 * snapToNearestDay aligns the days to column edges, while static helpers give companion classes
 * such as ScaleListener access to private state.
 */
package com.obmelin.setmore.customuicomponents;

import com.nordevio.datepicker.datePickerLegacy.DateTimeInterpreter;
import util.NetworkUtils;
import utils.PreferenceStore;
import common.AppHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.braledor.library.jdo.BusinessHoursJDO;
import com.braledor.library.jdo.WeekViewEvent;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Horizontal position lives in scrollOffset.x in pixels: zero puts today in the first column, each
 * dayWidth + columnGap of positive offset shows one earlier day, and negative offsets show later
 * days. Vertical scrollOffset.y is kept by onDraw between 0, which puts midnight at the top, and
 * getHeight() - 24 * hourHeight - headerHeight.
 */
public class WeekView extends View {
    /**
     * Field initializers, including gestureListener and the Calendar and Paint fields, have
     * already run when this body starts, so the detectors built below receive live objects.
     * context is assigned before the attribute block because readStartWeekDay reads preferences
     * through it.
     */
    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        new SimpleDateFormat("h:mma", Locale.ENGLISH);
        new Path();
        new ForegroundColorSpan(Color.BLACK);
        Calendar.getInstance();
        new HashMap<>();
        this.context = context;

        // Each attribute below is read by its index in this styled array; when a value is absent
        // the call returns its second argument, the field's declared default, so the field keeps
        // that value.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.google.firebase.b_2.f, 0, 0);

        try {
            hourHeight = a.getDimensionPixelSize(26, hourHeight);
            // minHourHeight and defaultHourHeight come from the same attribute as hourHeight;
            // onDraw later overwrites minHourHeight with (getHeight() - headerHeight) / 24
            // whenever needsRecalc is set.
            minHourHeight = defaultHourHeight = a.getDimensionPixelSize(26, defaultHourHeight);
            maxHourHeight = a.getDimensionPixelSize(32, maxHourHeight);
            // Text sizes default to sp values converted to pixels through the display metrics,
            // e.g. 13 sp at a scaled density of 2 becomes 26 px, unless the attribute supplies a
            // dimension.
            labelTextSize = a.getDimensionPixelSize(44, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelTextSize, context.getResources().getDisplayMetrics()));
            dateTextSize = a.getDimensionPixelSize(43, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dateTextSize, context.getResources().getDisplayMetrics()));
            timeColumnPadding = a.getDimensionPixelSize(15, timeColumnPadding);
            columnGap = a.getDimensionPixelSize(0, columnGap);
            headerTextColor = a.getColor(16, headerTextColor);
            numberOfVisibleDays = a.getInteger(34, numberOfVisibleDays);
            highlightColor = a.getColor(17, highlightColor);
            headerBackgroundColor = a.getColor(1, headerBackgroundColor);
            dayBackgroundColor = a.getColor(12, dayBackgroundColor);
            dividerColor = a.getColor(38, dividerColor);
            a.getColor(13, dayBackgroundColor);
            a.getColor(39, dividerColor);
            hourLineColor = a.getColor(35, hourLineColor);
            hourLineWidth = a.getDimensionPixelSize(36, hourLineWidth);
            headerTopPadding = a.getDimensionPixelSize(21, headerTopPadding);
            gridColor = a.getColor(27, gridColor);
            pastDayBackgroundColor = a.getColor(28, pastDayBackgroundColor);
            todayHighlightColor = a.getColor(45, todayHighlightColor);
            selectedDayColor = a.getColor(46, selectedDayColor);
            dayOffTextSize = a.getDimensionPixelSize(9, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dayOffTextSize, context.getResources().getDisplayMetrics()));
            eventTextColor = a.getColor(8, eventTextColor);
            eventPaddingX = a.getDimensionPixelSize(5, eventPaddingX);
            eventHorizontalPadding = a.getDimensionPixelSize(6, eventHorizontalPadding);
            eventVerticalPadding = a.getDimensionPixelSize(7, eventVerticalPadding);
            nowColor = a.getColor(14, nowColor);
            nowLineWidth = a.getDimensionPixelSize(37, nowLineWidth);
            eventInset = a.getDimensionPixelSize(4, eventInset);
            columnSpacing = a.getDimensionPixelSize(24, columnSpacing);
            flingFactor = a.getFloat(51, flingFactor);
            extraPadding = a.getDimensionPixelSize(3, extraPadding);
            dayNameTextSize = a.getDimensionPixelSize(23, dayNameTextSize);
            headerOffset = a.getDimensionPixelSize(22, headerOffset);
            workHoursOffset = a.getDimensionPixelSize(48, workHoursOffset);
            gridStrokeWidth = a.getDimensionPixelSize(29, gridStrokeWidth);
            dayLabelTextSize = a.getDimensionPixelSize(2, dayLabelTextSize);
            hourLabelTextSize = a.getDimensionPixelSize(30, hourLabelTextSize);
            dateLabelTextSize = a.getDimensionPixelSize(50, dateLabelTextSize);
            todayStrokeWidth = a.getDimensionPixelSize(47, todayStrokeWidth);
            eventStrokeWidth = a.getDimensionPixelSize(10, eventStrokeWidth);
            allDayEnabled = a.getBoolean(40, allDayEnabled);
            showWeekends = a.getBoolean(41, showWeekends);
            showNowLine = a.getBoolean(42, showNowLine);
            horizontalFlingEnabled = a.getBoolean(25, horizontalFlingEnabled);
            scrollVerticalEnabled = a.getBoolean(49, scrollVerticalEnabled);
            // Runs while the styled array is still open, but depends only on context and the
            // stored preference, which then decides the first weekday regardless of any attribute.
            readStartWeekDay();
        } finally {
            // Recycling in finally returns the array even when an attribute read throws.
            a.recycle();
        }

        setBackgroundColor(ContextCompat.getColor(context, 2131099728));
        // Any exception while loading fonts resets both regularFont and boldFont to the platform
        // defaults, so every paint built later gets a non-null typeface.
        try {
            regularFont = ResourcesCompat.getFont(context, 2131296260);
            boldFont = ResourcesCompat.getFont(context, 2131296259);
            ResourcesCompat.getFont(context, 2131296261);
        } catch (Exception e) {
            regularFont = Typeface.DEFAULT;
            boldFont = Typeface.DEFAULT_BOLD;
        }
        new AppHelper();
        // locale is set here, before getDateTimeInterpreter is first called below, because the
        // default interpreter formats day names with it.
        this.locale = AppHelper.getLocale(this.context);
        // If one lookup throws, the icons after it stay null; the bitmap getters, drawEventText
        // and drawEvents check the icons they use for null before rendering them.
        try {
            ContextCompat.getDrawable(this.context, 2131231612);
            videoIcon = ContextCompat.getDrawable(this.context, 2131231327);
            sessionIcon = ContextCompat.getDrawable(this.context, 2131231431);
            appointmentIcon = ContextCompat.getDrawable(this.context, 2131231256);
            googleIcon = ContextCompat.getDrawable(this.context, 2131231324);
            office365Icon = ContextCompat.getDrawable(this.context, 2131231325);
            locationIcon = ContextCompat.getDrawable(this.context, 2131231314);
        } catch (Exception ignored) {
        }
        ContextCompat.getColor(this.context, 2131100636);
        primaryTextColor = ContextCompat.getColor(this.context, 2131099879);
        ContextCompat.getColor(this.context, 2131100609);
        timeColumnBackground = ContextCompat.getColor(this.context, 2131100637);
        this.context.getResources().getDimension(2131165379);
        eventTextSizeLarge = getResources().getDimension(2131165377);
        eventTextSizeSmall = getResources().getDimension(2131165378);
        // Lowercase am and pm symbols are installed on hourFormat only; timeFormat and
        // timeRangeFormat keep their own symbols.
        dateFormatSymbols.setAmPmStrings(new String[]{"am", "pm"});
        hourFormat.setDateFormatSymbols(dateFormatSymbols);
        // gestureListener is a field with an initializer, so it already exists here; the detector
        // calls back into it from onTouchEvent.
        gestureDetector = new GestureDetectorCompat(this.context, gestureListener);
        // The OverScroller drives both the flings started in onFling and the snapping scrolls
        // started by snapToNearestDay; computeScroll copies its position into scrollOffset each
        // frame.
        this.scroller = new OverScroller(this.context, new FastOutLinearInInterpolator());

        // Scaled platform thresholds: computeScroll ends a fling early once its velocity drops to
        // minimumFlingVelocity, and onScroll needs movement beyond touchSlop to reverse a
        // horizontal direction.
        this.minimumFlingVelocity = ViewConfiguration.get(this.context).getScaledMinimumFlingVelocity();
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();

        hourTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourTextPaint.setTextAlign(Paint.Align.RIGHT);
        hourTextPaint.setTextSize(hourLabelTextSize);
        hourTextPaint.setColor(ContextCompat.getColor(this.context, 2131100635));
        hourTextPaint.setTypeface(regularFont);
        Rect timeTextBounds = new Rect();
        // textHeight is the pixel height of a sample hour label; drawTimeColumn offsets each label
        // baseline by it and onFling uses half of it in its vertical bound.
        hourTextPaint.getTextBounds("00 PM", 0, "00 PM".length(), timeTextBounds);
        textHeight = (timeTextBounds.height());

        dayNumberTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayNumberTextPaint.setTextAlign(Paint.Align.RIGHT);
        dayNumberTextPaint.setTextSize(dateLabelTextSize);
        dayNumberTextPaint.setColor(ContextCompat.getColor(this.context, 2131100611));
        dayNumberTextPaint.setTypeface(boldFont);
        timeTextBounds = new Rect();
        // The second measurement uses hourTextPaint again, so textHeight keeps the value measured
        // above.
        hourTextPaint.getTextBounds("00 PM", 0, "00 PM".length(), timeTextBounds);
        textHeight = (timeTextBounds.height());

        nowIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nowIndicatorPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        dayOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayOffPaint.setStyle(Paint.Style.FILL);
        dayOffPaint.setColor(ContextCompat.getColor(this.context, 2131100621));

        dayOffTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayOffTextPaint.setStyle(Paint.Style.FILL);
        dayOffTextPaint.setColor(ContextCompat.getColor(this.context, 2131099863));
        dayOffTextPaint.setTextSize(dayOffTextSize);
        dayOffTextPaint.setTypeface(regularFont);

        new Paint();
        Rect dayOffTextBounds = new Rect();
        dayOffTextPaint.getTextBounds("DAY OFF", 0, "DAY OFF".length(), dayOffTextBounds);
        dayOffTextBounds.height();
        dayOffTextBounds.width();

        timeColumnMaxWidth = 0;
        // Measures all 24 labels from the interpreter to find the widest; onDraw sizes the
        // top-left header patch from this width plus padding on both sides. A null label aborts
        // construction with an exception.
        for (int i = 0; i < 24; i++) {
            String time = getDateTimeInterpreter().interpretTime(i);
            if (time == null) {
                throw new IllegalStateException("A DateTimeInterpreter must not return null time");
            }
            timeColumnMaxWidth = Math.max(timeColumnMaxWidth, hourTextPaint.measureText(time));
        }
        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(headerTextColor);
        headerPaint.setTextAlign(Paint.Align.CENTER);
        headerPaint.setTextSize(dayNameTextSize);
        headerPaint.getTextBounds("00 PM", 0, "00 PM".length(), timeTextBounds);
        headerPaint.setTypeface(Typeface.DEFAULT);

        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(ContextCompat.getColor(this.context, 2131100637));

        todayLinePaint = new Paint();
        todayLinePaint.setColor(getResources().getColor(2131100637));

        new Paint().setColor(getResources().getColor(2131100637));
        new Paint().setColor(getResources().getColor(2131100637));
        new Paint().setColor(getResources().getColor(2131100637));
        new Paint().setColor(getResources().getColor(2131100637));
        new Paint().setColor(gridColor);

        separatorPaint = new Paint();
        separatorPaint.setStrokeWidth(gridStrokeWidth);
        separatorPaint.setColor(ContextCompat.getColor(this.context, 2131100508));

        hourLinePaint = new Paint();
        hourLinePaint.setStyle(Paint.Style.STROKE);
        hourLinePaint.setStrokeWidth(gridStrokeWidth);
        hourLinePaint.setColor(ContextCompat.getColor(this.context, 2131099993));

        // todayHeaderLinePaint underlines today's header cell with a stroke of todayStrokeWidth
        // pixels.
        todayHeaderLinePaint = new Paint();
        todayHeaderLinePaint.setStrokeWidth(todayStrokeWidth);
        todayHeaderLinePaint.setColor(ContextCompat.getColor(this.context, 2131099738));

        // currentTimeLinePaint draws the now line in onDraw when showNowLine is set and the column
        // being drawn is today.
        currentTimeLinePaint = new Paint();
        currentTimeLinePaint.setStrokeWidth(hourLineWidth);
        currentTimeLinePaint.setColor(hourLineColor);

        new Paint().setColor(Color.parseColor("#ffffff"));

        dpToPx(timeTextBounds.height());

        dayHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayHeaderPaint.setColor(ContextCompat.getColor(this.context, 2131100633));
        dayHeaderPaint.setTextAlign(Paint.Align.CENTER);
        dayHeaderPaint.setTextSize(dayLabelTextSize);
        dayHeaderPaint.setTypeface(regularFont);
        dayHeaderPaint.getTextBounds("00 PM", 0, "00 PM".length(), timeTextBounds);

        // dashedLinePaint outlines the selected time slot with 1 px dashes, 4 px gaps, phase 50,
        // round caps and a 5 px stroke; its colour is set at draw time.
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setStrokeWidth(5);
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{1, 4}, 50));
        dashedLinePaint.setStrokeCap(Paint.Cap.ROUND);

        dayHeaderDatePaint = new Paint();
        dayHeaderDatePaint.setColor(ContextCompat.getColor(this.context, 2131100610));
        dayHeaderDatePaint.setTextSize(dateLabelTextSize);
        dayHeaderDatePaint.setTypeface(boldFont);
        dayHeaderDatePaint.getTextBounds("00 PM", 0, "00 PM".length(), timeTextBounds);

        // headerHeight is the top band holding day letters and dates; headerBottomMargin is the
        // height of the day-off band drawn directly under it.
        headerHeight = dpToPx(72);
        headerBottomMargin = dpToPx(21);

        // selectedBorderPaint gets a fixed light blue here, but drawEvents resets its colour for
        // every visible event.
        selectedBorderPaint = new Paint();
        selectedBorderPaint.setColor(Color.rgb(174, 208, 238));

        new Paint().setColor(nowColor);

        eventPaint = new Paint();

        // timeLinePaint's stroke width equals columnGap; it draws the separators between day
        // columns and the right edge of the time column.
        timeLinePaint = new Paint();
        timeLinePaint.setStrokeWidth(columnGap);
        timeLinePaint.setColor(ContextCompat.getColor(this.context, 2131099993));

        // eventNamePaint starts at dayOffTextSize and eventTextColor, but drawEventText switches
        // it to primaryTextColor and eventTextSizeLarge on each call, so later layouts use those
        // values.
        eventNamePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        eventNamePaint.setStyle(Paint.Style.FILL);
        eventNamePaint.setColor(eventTextColor);
        eventNamePaint.setTextSize(dayOffTextSize);
        eventNamePaint.setTypeface(regularFont);

        // eventTitlePaint draws the single title line and eventDetailPaint the service name lines
        // under it in drawEventText.
        eventTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        eventTitlePaint.setStyle(Paint.Style.FILL);
        eventTitlePaint.setColor(eventTextColor);
        eventTitlePaint.setTextSize(eventTextSizeLarge);
        eventTitlePaint.setTypeface(regularFont);

        eventDetailPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        eventDetailPaint.setStyle(Paint.Style.FILL);
        eventDetailPaint.setColor(ContextCompat.getColor(this.context, 2131099862));
        eventDetailPaint.setTextSize(eventTextSizeSmall);
        eventDetailPaint.setTypeface(regularFont);

        Color.parseColor("#9fc6e7");

        eventBorderPaint.setStyle(Paint.Style.STROKE);
        eventBorderPaint.setStrokeWidth(5);

        // ScaleListener receives the view and changes zoom through static helpers such as
        // setPendingHourHeight; onTouchEvent feeds it every event before the gesture detector.
        scaleDetector = new ScaleGestureDetector(this.context, new ScaleListener(this));
    }

    /**
     * Maps the stored weekday name, compared case-insensitively, to a Calendar constant. Any other
     * value, including the default "1" used when nothing is stored, selects Sunday, so the field
     * default of 2 never survives construction.
     */
    private void readStartWeekDay() {
        String startWeekDay = PreferenceStore.getPreferences(context).getString("startWeekDay", "1");
        Calendar.getInstance();
        if (startWeekDay.equalsIgnoreCase("Sunday")) {
            firstDayOfWeek = Calendar.SUNDAY;
        } else if (startWeekDay.equalsIgnoreCase("Saturday")) {
            firstDayOfWeek = Calendar.SATURDAY;
        } else if (startWeekDay.equalsIgnoreCase("Monday")) {
            firstDayOfWeek = Calendar.MONDAY;
        } else if (startWeekDay.equalsIgnoreCase("Tuesday")) {
            firstDayOfWeek = Calendar.TUESDAY;
        } else if (startWeekDay.equalsIgnoreCase("Wednesday")) {
            firstDayOfWeek = Calendar.WEDNESDAY;
        } else if (startWeekDay.equalsIgnoreCase("Thursday")) {
            firstDayOfWeek = Calendar.THURSDAY;
        } else if (startWeekDay.equalsIgnoreCase("Friday")) {
            firstDayOfWeek = Calendar.FRIDAY;
        } else {
            firstDayOfWeek = Calendar.SUNDAY;
        }
    }

    private EventLongPressListener eventLongPressListener;
    private MonthLoader monthLoader;
    private EmptyViewClickListener emptyViewClickListener;
    private EmptyViewLongPressListener emptyViewLongPressListener;
    private DateTimeInterpreter dateTimeInterpreter;
    private ScrollListener scrollListener;
    private float timeColumnWidth;
    /**
     * All loaded event pieces with their layout fractions, rebuilt by loadEventsFor; each drawn
     * piece's rectF is the hit area tested by the tap and long-press handlers.
     */
    private LinkedList<EventRect> eventRects;
    /**
     * Events returned by the loader for loadedMonth - 1, loadedMonth and loadedMonth + 1, kept so
     * a move of one period reuses two of them instead of asking the loader again.
     */
    private List<? extends WeekViewEvent> previousEvents;
    private List<? extends WeekViewEvent> currentEvents;
    private List<? extends WeekViewEvent> nextEvents;
    /**
     * When true, onScroll and onFling consume gestures without moving, and onTouchEvent skips its
     * release handling.
     */
    private boolean scrollLocked;
    /**
     * Day shown in the first column, recomputed by every onDraw; a change is reported to the
     * ScrollListener.
     */
    private Calendar firstVisibleDay;
    private Calendar dayBefore;
    Bitmap videoIconBitmap;
    Bitmap sessionIconBitmap;
    Bitmap appointmentIconBitmap;
    Bitmap googleLogoBitmap;
    StaticLayout nameLayout;
    Bitmap office365LogoBitmap;
    Bitmap locationIconBitmap;
    private float dayWidth;
    /**
     * Time slot chosen by the last empty-area tap or long press, floored to minutesPerSlot; onDraw
     * outlines it when its day is drawn as a working day.
     */
    Calendar selectedTime;
    private EventClickListener eventClickListener;
    String tag = getClass().getName();
    int columnSpacing = 0;
    int headerHeight = 0;
    int headerBottomMargin = 0;
    private PointF scrollOffset = new PointF(0F, 0F);
    private Direction currentScrollDirection = Direction.NONE;
    /**
     * Period index currently held in currentEvents; -1 means nothing is loaded, which forces the
     * next loadEventsFor to fetch.
     */
    private int loadedMonth = -1;
    /**
     * Set by goToDate, requestReload and reloadEventsDelayed; the next onDraw passes it into
     * loadEventsFor, which discards all cached events, and then clears it.
     */
    private boolean needsReload = false;
    private Direction currentFlingDirection = Direction.NONE;
    private int minimumFlingVelocity = 0;
    private int touchSlop = 0;
    /**
     * Pixel height of one hour; zoom changes it only through pendingHourHeight, which onDraw
     * clamps into the range minHourHeight to maxHourHeight.
     */
    private int hourHeight = 50;
    /**
     * Zoom target waiting for the next onDraw; any value of 0 or below means no zoom is pending.
     */
    private int pendingHourHeight = -1;
    private int defaultHourHeight = 0;
    private int minHourHeight = 0;
    private int maxHourHeight = 250;
    private int columnGap = 1;
    private int firstDayOfWeek = 2;
    private int labelTextSize = 13;
    private int dayNameTextSize = 13;
    private int dateTextSize = 50;
    private int eventStrokeWidth = 2;
    private int timeColumnPadding = 10;
    private int todayStrokeWidth = 10;
    private int headerTextColor = Color.BLACK;
    /**
     * Number of day columns sharing the width right of the time column; resetScroll forces 7, and
     * more than 7 enables the first-weekday alignment on the first draw.
     */
    private int numberOfVisibleDays = 3;
    private int highlightColor = Color.WHITE;
    private int headerBackgroundColor = Color.rgb(245, 245, 245);
    private int dividerColor = Color.rgb(227, 227, 227);
    private int dayBackgroundColor = Color.rgb(245, 245, 245);
    private int hourLineColor = Color.rgb(102, 102, 102);
    private int hourLineWidth = 4;
    private int gridColor = Color.rgb(230, 230, 230);
    private int pastDayBackgroundColor = Color.rgb(230, 230, 230);
    private int todayHighlightColor = Color.rgb(239, 247, 254);
    private int gridStrokeWidth = 2;
    private int hourLabelTextSize = 2;
    private int dayLabelTextSize = 2;
    private int dateLabelTextSize = 2;
    private int headerTopPadding = 0;
    private int selectedDayColor = Color.rgb(39, 137, 228);
    private int dayOffTextSize = 10;
    private int eventTextColor = Color.BLACK;
    private int eventPaddingX = 1;
    private int eventHorizontalPadding = 1;
    private int eventVerticalPadding = 1;
    private int nowColor = Color.parseColor("#000000");
    /**
     * True only until the first onDraw, which may shift scrollOffset.x once so the first column
     * starts on firstDayOfWeek.
     */
    private boolean needsInitialScroll = true;
    /**
     * Set by onSizeChanged and by every invalidate(); while true, goToDate and goToHour store
     * their requests in pendingFirstDay and pendingScrollHours for onDraw to apply after it has
     * measured the columns.
     */
    private boolean needsRecalc = true;
    private int nowLineWidth = 0;
    private int eventInset = 2;
    /**
     * Scales horizontal drags and horizontal fling velocity: with 0.75, a 40 px drag moves the
     * days by 30 px.
     */
    private float flingFactor = 0.75f;
    private Calendar pendingFirstDay = null;
    private double pendingScrollHours = -1;
    private int extraPadding = 0;
    private int headerOffset = 0;
    private boolean showWeekends = false;
    private boolean showNowLine = false;
    private boolean allDayEnabled = false;
    private boolean horizontalFlingEnabled = false;
    private boolean scrollVerticalEnabled = true;
    /**
     * Posts the delayed selection clear, the RefreshRunnable and the reloadEventsDelayed work; it
     * is created during construction, so it uses that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Parses the weekly business-hour times in setBusinessHours; each text is uppercased before
     * parsing.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    /**
     * Whether the column currently being drawn is a working day with hours; set per column in
     * onDraw and cleared by a full-day OFFHOURS event.
     */
    boolean hasWorkingHours = false;
    Paint eventBorderPaint = new Paint();
    SpannableStringBuilder eventTextBuilder = new SpannableStringBuilder();
    /**
     * Slot length in minutes: taps are floored to it, the selected slot is drawn this tall, and
     * grid lines are drawn 60 / minutesPerSlot times per hour, four with 15.
     */
    int minutesPerSlot = 15;
    private int primaryTextColor = 0;
    private int timeColumnBackground = 0;
    Paint dashedLinePaint = new Paint();
    Path columnPath = new Path();
    /**
     * Scratch start and end for the column being drawn, copied from the matching weekday
     * calendars; only their hour and minute fields are read.
     */
    Calendar workDayStart = Calendar.getInstance();
    Calendar workDayEnd = Calendar.getInstance();
    private int workHoursOffset = 0;
    private EventRect selectedEvent = null;
    private float eventTextSizeLarge = 0;
    private float eventTextSizeSmall = 0;
    Calendar dayStart = Calendar.getInstance();
    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
    SimpleDateFormat hourFormat = new SimpleDateFormat("ha", Locale.ENGLISH);
    /**
     * Formats OFFHOURS times and parses every slot in dayHours, so slot strings must follow the
     * hh:mm a pattern.
     */
    SimpleDateFormat timeRangeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    /**
     * Weekday start and end times parsed by setBusinessHours; only their hour and minute are used
     * when drawing.
     */
    Calendar mondayStart = Calendar.getInstance();
    Calendar mondayEnd = Calendar.getInstance();

    Calendar tuesdayStart = Calendar.getInstance();
    Calendar tuesdayEnd = Calendar.getInstance();

    Calendar wednesdayStart = Calendar.getInstance();
    Calendar wednesdayEnd = Calendar.getInstance();

    Calendar thursdayStart = Calendar.getInstance();
    Calendar thursdayEnd = Calendar.getInstance();

    Calendar fridayStart = Calendar.getInstance();
    Calendar fridayEnd = Calendar.getInstance();

    Calendar saturdayStart = Calendar.getInstance();
    Calendar saturdayEnd = Calendar.getInstance();

    Calendar sundayStart = Calendar.getInstance();
    Calendar sundayEnd = Calendar.getInstance();

    /**
     * Special slot lists per weekday, each map holding starttime, endtime, startSecond and
     * endSecond strings; onDraw copies the current weekday's list into dayHours, appends partial
     * OFFHOURS ranges, and cuts every slot out of the working-hours shading.
     */
    ArrayList<HashMap<String, Object>> mondayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> tuesdayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> wednesdayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> thursdayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> fridayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> saturdayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> sundayHours = new ArrayList<>();
    ArrayList<HashMap<String, Object>> dayHours = new ArrayList<>();
    /**
     * Working-day set and weekly hours; they start as freshly constructed objects until
     * setBusinessHours replaces them.
     */
    private BusinessHoursJDO businessHours = new BusinessHoursJDO();
    private BusinessHoursJDO specialBusinessHours = new BusinessHoursJDO();
    private final Context context;
    Typeface regularFont;
    Typeface boldFont;
    Locale locale;
    Drawable videoIcon;
    Drawable sessionIcon;
    Drawable appointmentIcon;
    Drawable googleIcon;
    Drawable office365Icon;
    Drawable locationIcon;
    private GestureDetectorCompat gestureDetector;
    private OverScroller scroller;
    private Paint hourTextPaint;
    private float textHeight;
    private Paint dayNumberTextPaint;
    Paint nowIndicatorPaint;
    Paint bitmapPaint;
    Paint dayOffPaint;
    Paint dayOffTextPaint;
    private float timeColumnMaxWidth;
    private Paint headerPaint;
    private Paint headerBackgroundPaint;
    private Paint todayLinePaint;
    private Paint separatorPaint;
    private Paint hourLinePaint;
    private Paint todayHeaderLinePaint;
    private Paint currentTimeLinePaint;
    Paint dayHeaderPaint;
    Paint dayHeaderDatePaint;
    private Paint selectedBorderPaint;
    Paint eventPaint;
    Paint timeLinePaint;
    private TextPaint eventNamePaint;
    TextPaint eventTitlePaint;
    TextPaint eventDetailPaint;
    private ScaleGestureDetector scaleDetector;

    /**
     * Renders videoIcon once into a cached bitmap of its intrinsic size, with the drawable bounded
     * to 15 sp and tinted by the flag. The tint chosen on the first call stays in the cache, and
     * later calls return the same bitmap whatever isSkipTime is. Returns null when the icon is
     * missing or the bitmap cannot be allocated.
     */
    final Bitmap getVideoIconBitmap(boolean isSkipTime) {
        try {
            if (videoIconBitmap == null && videoIcon != null) {
                videoIconBitmap = Bitmap.createBitmap(videoIcon.getIntrinsicWidth(), videoIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(videoIconBitmap);
                videoIcon.setBounds(0, 0, spToPx(15), spToPx(15));
                videoIcon.setColorFilter(ContextCompat.getColor(context, isSkipTime ? 2131099861 : 2131099862), PorterDuff.Mode.SRC_IN);
                videoIcon.draw(canvas);
            }
            return videoIconBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Same caching pattern, but the location icon fills the whole bitmap and keeps its own
     * colours.
     */
    final Bitmap getLocationBitmap() {
        try {
            if (locationIconBitmap == null && locationIcon != null) {
                locationIconBitmap = Bitmap.createBitmap(locationIcon.getIntrinsicWidth(), locationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(locationIconBitmap);
                locationIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                locationIcon.draw(canvas);
            }
            return locationIconBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Tints before drawing into the cache; the setTint afterwards affects only later draws of the
     * drawable itself, not the bitmap already cached.
     */
    final Bitmap getSessionBitmap() {
        try {
            if (sessionIconBitmap == null && sessionIcon != null) {
                sessionIconBitmap = Bitmap.createBitmap(sessionIcon.getIntrinsicWidth(), sessionIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(sessionIconBitmap);
                sessionIcon.setColorFilter(ContextCompat.getColor(context, 2131099862), PorterDuff.Mode.SRC_IN);
                sessionIcon.setBounds(0, 0, spToPx(15), spToPx(15));
                sessionIcon.draw(canvas);
                DrawableCompat.setTint(sessionIcon, primaryTextColor);
            }
            return sessionIconBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Cached like the other icons, bounded to 15 sp and tinted before it is drawn.
     */
    final Bitmap getAppointmentBitmap() {
        try {
            if (appointmentIconBitmap == null && appointmentIcon != null) {
                appointmentIconBitmap = Bitmap.createBitmap(appointmentIcon.getIntrinsicWidth(), appointmentIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(appointmentIconBitmap);
                appointmentIcon.setBounds(0, 0, spToPx(15), spToPx(15));
                appointmentIcon.setColorFilter(ContextCompat.getColor(context, 2131099862), PorterDuff.Mode.SRC_IN);
                appointmentIcon.draw(canvas);
            }
            return appointmentIconBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Interprets drags, taps, long presses and flings; it shares scrollOffset and the two
     * Direction fields with onTouchEvent, computeScroll and snapToNearestDay.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollLocked) {
                return true;
            }
            // The first movement of a gesture picks the axis by its larger component.
            // GestureDetector reports distance as the previous minus the current position, so a
            // positive distanceX means the finger moved left, which shows later days.
            switch (currentScrollDirection) {
                case NONE:
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        if (distanceX > 0) {
                            currentScrollDirection = Direction.LEFT;
                        } else {
                            currentScrollDirection = Direction.RIGHT;
                        }
                    } else {
                        if (distanceY > 0) {
                            currentScrollDirection = Direction.TOP;
                        } else {
                            currentScrollDirection = Direction.BOTTOM;
                        }
                    }
                    break;
                // A horizontal gesture reverses only when one callback's movement is mostly
                // horizontal and exceeds touchSlop the other way; it never turns vertical.
                case LEFT:
                    if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX < -touchSlop) {
                        currentScrollDirection = Direction.RIGHT;
                    }
                    break;

                case RIGHT:
                    if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX > touchSlop) {
                        currentScrollDirection = Direction.LEFT;
                    }
                    break;
                // Once vertical, the TOP and BOTTOM cases leave the direction unchanged for the
                // rest of the gesture; both apply the vertical distance the same way.
                case TOP:
                    if (distanceY < touchSlop) {
                        currentScrollDirection = Direction.TOP;
                    }
                    break;
                case BOTTOM:
                    if (distanceY > touchSlop) {
                        currentScrollDirection = Direction.BOTTOM;
                    }
                    break;
            }

            switch (currentScrollDirection) {
                case LEFT:
                case RIGHT:
                    // Horizontal drags are scaled by flingFactor while vertical ones below move
                    // one to one; onDraw clamps the vertical result.
                    scrollOffset.x -= distanceX * flingFactor;
                    ViewCompat.postInvalidateOnAnimation(WeekView.this);
                    break;
                case TOP:
                case BOTTOM:
                    // Reports whether the offset was at the top before this step; a ScrollListener
                    // must be set before vertical dragging, because this path calls it directly.
                    if (0 <= scrollOffset.y) {
                        scrollListener.onScrollAtTop(true);
                    } else {
                        scrollListener.onScrollAtTop(false);
                    }
                    scrollOffset.y -= distanceY;
                    ViewCompat.postInvalidateOnAnimation(WeekView.this);
                    break;
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Every new touch first aligns the days to a column edge and resets both directions to
            // NONE, so the next onScroll picks a fresh axis.
            snapToNearestDay();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (eventLongPressListener != null && eventRects != null) {
                // Checks events from last to first so the piece added latest wins where rectangles
                // overlap; a hit gives haptic feedback and returns, skipping the empty-slot
                // handling.
                List<EventRect> reversedEventRects = new ArrayList<>(eventRects);
                Collections.reverse(reversedEventRects);
                for (EventRect event : reversedEventRects) {
                    if (event.rectF != null && e.getX() > event.rectF.left && e.getX() < event.rectF.right && e.getY() > event.rectF.top && e.getY() < event.rectF.bottom) {
                        Objects.requireNonNull(eventLongPressListener);
                        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                        return;
                    }
                }
            }
            // Only presses right of the time column and below the header count as empty-slot
            // presses; getDateTimeAt returns null between columns.
            if (emptyViewLongPressListener != null && e.getX() > timeColumnWidth && e.getY() > headerHeight) {
                selectedTime = getDateTimeAt(WeekView.this, e.getX(), e.getY());
                if (selectedTime != null) {
                    // Floors the minute to the slot start: 10:37 becomes 10:30 with 15-minute
                    // slots, since 37 - 37 % 15 = 30.
                    selectedTime.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE) - selectedTime.get(Calendar.MINUTE) % minutesPerSlot);
                    playSoundEffect(SoundEffectConstants.CLICK);
                    // The redraw outlines the new selectedTime; the listener receives that same
                    // Calendar object.
                    invalidate();
                    emptyViewLongPressListener.onEmptyViewLongPressed(selectedTime);

                    selectedTime.toString();
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Clearing selectedEvent first means a tap outside every event leaves nothing
            // selected.
            selectedEvent = null;
            if (eventRects != null && eventClickListener != null) {
                // Scans every event and keeps the last one containing the tap, so later pieces win
                // where rectangles overlap.
                for (EventRect event : eventRects) {
                    if (event.rectF != null && e.getX() > event.rectF.left && e.getX() < event.rectF.right && e.getY() > event.rectF.top && e.getY() < event.rectF.bottom) {
                        selectedEvent = event;
                    }
                }
                if (selectedEvent != null) {
                    // The flag is set on originalEvent, so every piece of a split event draws
                    // darkened, although only the tapped piece's area is invalidated here.
                    selectedEvent.originalEvent.setSelected(true);
                    invalidate((int) selectedEvent.left, (int) selectedEvent.top, (int) selectedEvent.left + (int) selectedEvent.width, (int) selectedEvent.bottom);
                    eventClickListener.onEventClick(selectedEvent.originalEvent);
                    final EventRect tappedEvent = selectedEvent;
                    // Clears the selection one second later and redraws the same area; the task
                    // uses the captured tappedEvent because selectedEvent can change in the
                    // meantime.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (tappedEvent != null) {
                                tappedEvent.originalEvent.setSelected(false);
                                invalidate((int) tappedEvent.left, (int) tappedEvent.top, (int) tappedEvent.left + (int) tappedEvent.width, (int) tappedEvent.bottom);
                            }

                        }
                    }, 1000);
                    playSoundEffect(SoundEffectConstants.CLICK);
                    // Returning here keeps an event tap from also counting as an empty-slot tap.
                    return super.onSingleTapConfirmed(e);
                }
            }
            // Empty-slot taps use the same area check and slot flooring as long presses.
            if (emptyViewClickListener != null && e.getX() > timeColumnWidth && e.getY() > headerHeight) {
                selectedTime = getDateTimeAt(WeekView.this, e.getX(), e.getY());
                if (selectedTime != null) {
                    selectedTime.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE) - selectedTime.get(Calendar.MINUTE) % minutesPerSlot);
                    playSoundEffect(SoundEffectConstants.CLICK);
                    invalidate();
                    emptyViewClickListener.onEmptyViewClicked(selectedTime);

                    selectedTime.toString();
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scrollLocked) {
                return true;
            }

            // A fling along a disabled axis is consumed without moving anything.
            if ((currentScrollDirection == Direction.LEFT && !horizontalFlingEnabled) || (currentScrollDirection == Direction.RIGHT && !horizontalFlingEnabled) || (currentScrollDirection == Direction.TOP && !scrollVerticalEnabled) || (currentScrollDirection == Direction.BOTTOM && !scrollVerticalEnabled)) {
                return true;
            }
            // Stops any running snap or fling before starting a new one, and records the direction
            // so computeScroll and onTouchEvent know a fling is in progress.
            scroller.forceFinished(true);
            currentFlingDirection = currentScrollDirection;
            switch (currentFlingDirection) {
                case LEFT:
                    // For a horizontal fling the minimum and maximum X are the same value, so the
                    // fling ends exactly numberOfVisibleDays - 1 columns away: with three days and
                    // 300 px columns, LEFT ends 600 px lower, two days later. The Y range is
                    // onDraw's vertical range widened by half of textHeight.
                    scroller.fling((int) scrollOffset.x, (int) scrollOffset.y, (int) (velocityX * flingFactor), 0,
                            (int) scrollOffset.x - (numberOfVisibleDays - 1) * (int) (dayWidth + columnGap),
                            (int) scrollOffset.x - (numberOfVisibleDays - 1) * (int) (dayWidth + columnGap),
                            (int) -(textHeight / 2.0F + (hourHeight * 24 + headerHeight) - getHeight()), 0);
                    break;
                case RIGHT:
                    scroller.fling((int) scrollOffset.x, (int) scrollOffset.y, (int) (velocityX * flingFactor), 0,
                            (numberOfVisibleDays - 1) * (int) (dayWidth + columnGap) + (int) scrollOffset.x,
                            (numberOfVisibleDays - 1) * (int) (dayWidth + columnGap) + (int) scrollOffset.x,
                            (int) -(textHeight / 2.0F + (hourHeight * 24 + headerHeight) - getHeight()), 0);
                    break;
                case TOP:
                case BOTTOM:
                    // Vertical flings leave X unbounded and use the raw velocityY, without
                    // flingFactor.
                    scroller.fling((int) scrollOffset.x, (int) scrollOffset.y, 0, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                            (int) -(textHeight / 2.0F + (hourHeight * 24 + headerHeight) - getHeight()), 0);
                    break;
            }
            ViewCompat.postInvalidateOnAnimation(WeekView.this);
            return true;
        }
    };

    /**
     * Creates the default interpreter on first use and keeps it. interpretDate returns the
     * upper-cased short day name and the day of month joined by a hyphen, e.g. MON-5, which the
     * header loop splits on that hyphen.
     */
    public final DateTimeInterpreter getDateTimeInterpreter() {
        if (dateTimeInterpreter == null) {
            dateTimeInterpreter = new DateTimeInterpreter() {
                @Override
                public final String interpretDate(Calendar date) {
                    String dn = new SimpleDateFormat("EEE", locale).format(date.getTime());
                    DateFormat pdf = new SimpleDateFormat("d", locale);
                    return dn.toUpperCase() + "-" + pdf.format(date.getTime());
                }

                @Override
                public final String interpretTime(int hour) {
                    // Twelve-hour labels: 0 gives 12am, 9 gives 9am, 12 gives 12pm and 15 gives
                    // 3pm.
                    return hour > 11 ? (hour - 12) == 0 ? 12 + "pm" : (hour - 12) + "pm" : (hour == 0 ? "12" + "am" : hour + "am");
                }
            };
        }
        return dateTimeInterpreter;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size changes the minimum hour height and the column widths, so the next onDraw
        // must recompute before applying deferred moves.
        super.onSizeChanged(w, h, oldw, oldh);
        needsRecalc = true;
    }

    @Override
    public final void invalidate() {
        // Every full redraw request also reruns the recalculation block in onDraw, so goToDate and
        // goToHour defer to that frame whenever an invalidate is pending.
        super.invalidate();
        needsRecalc = true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This corner is filled again later in the frame, by the header pass and by
        // drawTimeColumn, which both paint the header band.
        canvas.drawRect(0, 0, timeColumnMaxWidth + timeColumnPadding * 2, headerHeight, headerBackgroundPaint);
        canvas.save();
        // Column geometry is recomputed every frame: with a 1080 px view, a 180 px time column,
        // three days and a 1 px gap, dayWidth is (1080 - 180 - 2) / 3, about 299.3 px.
        timeColumnWidth = dpToPx(60);
        dayWidth = (getWidth() - timeColumnWidth - (numberOfVisibleDays - 1) * columnGap) / numberOfVisibleDays;
        Calendar today = getMidnightCalendar();
        // Runs once after a size change or invalidate(). needsRecalc is cleared before goToDate
        // and goToHour so they apply now instead of deferring again; both call invalidate(), which
        // sets it back to true, so it is cleared again after each.
        if (needsRecalc) {
            minHourHeight = (getHeight() - headerHeight) / 24;
            needsRecalc = false;
            if (pendingFirstDay != null) {
                goToDate(pendingFirstDay);
            }
            needsRecalc = false;
            if (pendingScrollHours >= 0) {
                goToHour(pendingScrollHours);
            }
            pendingFirstDay = null;
            pendingScrollHours = -1;
            needsRecalc = false;
        }
        // Only on the first frame and with more than 7 visible days, shifts back to the configured
        // first weekday: today Wednesday (4) with Sunday (1) first gives (4 - 1 + 7) % 7 = 3
        // columns, and a positive offset shows earlier days, so the first column becomes Sunday.
        if (needsInitialScroll) {
            needsInitialScroll = false;
            if (numberOfVisibleDays > 7 && today.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
                int daysToMove = (today.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
                scrollOffset.x = (dayWidth + columnGap) * daysToMove + scrollOffset.x;
            }
        }

        // Applies a zoom requested by the scale gesture, clamped so the 24 hours never shrink
        // below the visible height nor grow past maxHourHeight.
        if (pendingHourHeight > 0) {
            if (pendingHourHeight < minHourHeight) {
                pendingHourHeight = minHourHeight;
            } else if (pendingHourHeight > maxHourHeight) {
                pendingHourHeight = maxHourHeight;
            }

            // Calculate hour transition ratio
            float hourTransitionRatio = scrollOffset.y / hourHeight;

            // Adjust scroll by hour transition ratio
            scrollOffset.y = hourTransitionRatio * pendingHourHeight;

            // Apply pending hour height to hour height
            hourHeight = pendingHourHeight;

            // Example: an offset of -500 at 50 px per hour is 10 hours down; at 100 px per hour
            // the same hour stays on top at -1000. Resetting to -1 marks the request as done.
            pendingHourHeight = -1;

        }
        // Keeps the vertical offset between the end of the day and its start: with a 1600 px view,
        // a 216 px header and 100 px hours the allowed range is -1016 to 0.
        if (scrollOffset.y < Integer.valueOf(getHeight()).floatValue() - (hourHeight * 24) - headerHeight) {
            scrollOffset.y = Integer.valueOf(getHeight()).floatValue() - (hourHeight * 24) - headerHeight;
        }
        if (scrollOffset.y > 0) {
            scrollOffset.y = 0;
        }
        // leftDaysWithGaps counts whole columns scrolled past today, and startFromPixel is the
        // left edge of the first, possibly partly hidden, column: an offset of -250 with 100 px
        // columns gives ceil(-2.5) = -2, so 2 columns, and the first column starts 50 px left of
        // the time column.
        int leftDaysWithGaps = (int) -Math.ceil(scrollOffset.x / (dayWidth + columnGap));
        float startFromPixel = (dayWidth + columnGap) * leftDaysWithGaps + scrollOffset.x + timeColumnWidth;
        ((Calendar) today.clone()).add(Calendar.HOUR, 6);
        // Line buffers are sized from the visible hours, allocated once per frame and reused by
        // every column; each line takes four floats, x0, y0, x1 and y1.
        int visibleHours = (getHeight() - headerHeight) / hourHeight + 1;
        int lineCount = (numberOfVisibleDays + 1) * visibleHours;
        float[] deletionLine = new float[60 / minutesPerSlot * lineCount];
        float[] dividerLine = new float[lineCount * 4];
        // Clearing every rectF means only events drawn in this frame can be hit by taps.
        if (eventRects != null) {
            for (EventRect event : eventRects) {
                event.rectF = null;
            }
        }
        // Confines the day columns to the area right of the time column and below the header, so
        // scrolled content never paints over either.
        canvas.clipRect(dpToPx(60), headerHeight, getWidth(), getHeight());
        Calendar old = firstVisibleDay;
        // The first visible day uses the rounded column count, so it changes halfway through a
        // horizontal drag; Calendar.equals compares the instant, which matches only for the same
        // midnight.
        firstVisibleDay = (Calendar) today.clone();
        firstVisibleDay.add(Calendar.DATE, -(Math.round(scrollOffset.x / (dayWidth + columnGap))));
        if (!firstVisibleDay.equals(old) && scrollListener != null) {
            scrollListener.onFirstVisibleDayChanged(firstVisibleDay);
        }
        int firstDayNumber = leftDaysWithGaps + 1;
        float xstart = startFromPixel;
        // Iterates numberOfVisibleDays + 1 columns so a column partly scrolled in at the right
        // edge is drawn too.
        for (int dayNumber = firstDayNumber; dayNumber <= numberOfVisibleDays + leftDaysWithGaps + 1; dayNumber++) {
            columnPath.reset();
            float top = headerHeight + scrollOffset.y;
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            Calendar dayCalendar = (Calendar) today.clone();
            dayBefore = (Calendar) dayCalendar.clone();
            dayCalendar.add(Calendar.DATE, dayNumber - 1);
            dayBefore.add(Calendar.DATE, dayNumber - 2);
            boolean isToday = isSameDay(dayCalendar, today);
            // When events exist and no reload is pending, only the first column checks whether its
            // period differs from loadedMonth and reloads then; otherwise the first column to
            // reach here loads, and needsReload is cleared after loadEventsFor has used it.
            if (eventRects != null && !needsReload) {
                if (dayNumber == firstDayNumber && (loadedMonth != (int) monthLoader.getPeriodIndex(dayCalendar)
                        && Math.abs(loadedMonth - monthLoader.getPeriodIndex(dayCalendar)) > 0.5)) {
                    loadEventsFor(dayCalendar);
                    needsReload = false;
                }
            } else {
                loadEventsFor(dayCalendar);
                needsReload = false;
            }
            // startPixel1 is the visible left edge of the column, clamped to the time column; the
            // test below skips columns with no visible width.
            float startPixel1 = xstart < timeColumnWidth ? timeColumnWidth : xstart;
            dayStart = Calendar.getInstance();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            if (dayWidth + xstart - startPixel1 > 0) {
                top = headerHeight + scrollOffset.y;
                // Selects the weekday's working hours and special slots; working days are keyed by
                // the strings 0 for Sunday through 6 for Saturday.
                switch (dayCalendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        if (businessHours.getWorkingDays().contains("0")) {
                            workDayStart.setTime(sundayStart.getTime());
                            workDayEnd.setTime(sundayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(sundayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.MONDAY:
                        if (businessHours.getWorkingDays().contains("1")) {
                            workDayStart.setTime(mondayStart.getTime());
                            workDayEnd.setTime(mondayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(mondayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.TUESDAY:
                        if (businessHours.getWorkingDays().contains("2")) {
                            workDayStart.setTime(tuesdayStart.getTime());
                            workDayEnd.setTime(tuesdayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(tuesdayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.WEDNESDAY:
                        if (businessHours.getWorkingDays().contains("3")) {
                            workDayStart.setTime(wednesdayStart.getTime());
                            workDayEnd.setTime(wednesdayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(wednesdayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.THURSDAY:
                        if (businessHours.getWorkingDays().contains("4")) {
                            workDayStart.setTime(thursdayStart.getTime());
                            workDayEnd.setTime(thursdayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(thursdayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.FRIDAY:
                        if (businessHours.getWorkingDays().contains("5")) {
                            workDayStart.setTime(fridayStart.getTime());
                            workDayEnd.setTime(fridayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(fridayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    case Calendar.SATURDAY:
                        if (businessHours.getWorkingDays().contains("6")) {
                            workDayStart.setTime(saturdayStart.getTime());
                            workDayEnd.setTime(saturdayEnd.getTime());
                            dayHours.clear();
                            dayHours.addAll(saturdayHours);
                            hasWorkingHours = true;
                            break;
                        }
                        hasWorkingHours = false;
                        break;
                    default:
                        break;
                }
                // OFFHOURS events starting on this date either mark the whole day off, when they
                // last 86,399,999 ms, i.e. 00:00:00.000 to 23:59:59.999, or add their own range to
                // dayHours so it is cut out of the working-hours shading like a special slot.
                if (eventRects != null && eventRects.size() > 0) {
                    for (int i = 0; i < eventRects.size(); i++) {
                        if (eventRects.get(i).event.getType().equalsIgnoreCase("OFFHOURS")
                                && NetworkUtils.isSameDay(eventRects.get(i).event.getStartTime().getTime(), dayCalendar.getTime())) {
                            if (eventRects.get(i).event.getEndTime().getTimeInMillis() - eventRects.get(i).event.getStartTime().getTimeInMillis() == 86399999L) {
                                hasWorkingHours = false;
                                canvas.drawRect(new Rect((int) xstart, headerHeight, (int) (dayWidth + xstart), headerBottomMargin + headerHeight), dayOffPaint);
                                Rect rectF = new Rect((int) xstart, headerHeight, (int) (dayWidth + xstart), headerBottomMargin + headerHeight);
                                canvas.drawRect(rectF, dayOffPaint);
                                RectF bounds = new RectF(rectF);
                                bounds.right = dayOffTextPaint.measureText("Day off", 0, 7);
                                bounds.bottom = dayOffPaint.descent() - dayOffPaint.ascent();
                                // Centres the label in the band: a 300 px wide band and 60 px of
                                // text put the text 120 px from the column edge, before the 3 dp
                                // nudge.
                                bounds.left = (rectF.width() - bounds.right) / 2.0F + bounds.left;
                                bounds.top = (rectF.height() - bounds.bottom) / 2.0F + bounds.top;
                                canvas.drawText("Day off", bounds.left + dpToPx(3), bounds.top - dayOffPaint.ascent() + dpToPx(2), dayOffTextPaint);
                            } else {
                                HashMap<String, Object> busyHours = new HashMap<>();
                                busyHours.put("type", "OFFHOURS");
                                busyHours.put("starttime", timeRangeFormat.format(eventRects.get(i).event.getStartTime().getTime()));
                                busyHours.put("endtime", timeRangeFormat.format(Long.valueOf(eventRects.get(i).event.getEndTime().getTimeInMillis())));
                                dayHours.add(busyHours);
                            }
                        }
                    }
                }
                if (hasWorkingHours) {
                    // Any failure skips the rest of this day's business hours drawing
                    try {
                        int firstHour = workDayStart.get(Calendar.HOUR_OF_DAY);
                        int endHour = workDayEnd.get(Calendar.HOUR_OF_DAY);
                        workDayStart.get(Calendar.MINUTE);
                        workDayEnd.get(Calendar.MINUTE);
                        dayStart.set(Calendar.HOUR_OF_DAY, firstHour);
                        // This save is matched by the restore after the grid lines, so the slot
                        // and working-range clips end with this column.
                        canvas.save();
                        if (dayHours.size() > 0) {
                            for (HashMap<String, Object> hour : dayHours) {
                                startTime.setTime(timeRangeFormat.parse(hour.get("starttime").toString()));
                                endTime.setTime(timeRangeFormat.parse(hour.get("endtime").toString()));
                                // DIFFERENCE removes each slot's rectangle, from the visible left
                                // edge to the column's right edge, from the clip, so the fill
                                // below leaves the slots unshaded.
                                canvas.clipRect(startPixel1, (startTime.get(Calendar.HOUR_OF_DAY) + startTime.get(Calendar.MINUTE) / 60.0f) * hourHeight + top, xstart + dayWidth, (endTime.get(Calendar.HOUR_OF_DAY) + endTime.get(Calendar.MINUTE) / 60.0f) * hourHeight + top, Region.Op.DIFFERENCE);
                            }
                        }
                        // Narrows the clip to the working range and fills it; y = (hour + minute /
                        // 60) * hourHeight + top, so 9:30 with 100 px hours and a top of 216 lands
                        // at 1166. Everything drawn until the restore, grid lines included, shows
                        // only inside this range minus the slots.
                        canvas.clipRect(xstart, (workDayStart.get(Calendar.HOUR_OF_DAY) + workDayStart.get(Calendar.MINUTE) / 60.0f) * hourHeight + top, dayWidth + xstart, (workDayEnd.get(Calendar.HOUR_OF_DAY) + workDayEnd.get(Calendar.MINUTE) / 60.0f) * hourHeight + top);
                        canvas.drawRect(xstart, (workDayStart.get(Calendar.HOUR_OF_DAY) + workDayStart.get(Calendar.MINUTE) / 60.0f) * hourHeight + top, xstart + dayWidth, (workDayEnd.get(Calendar.HOUR_OF_DAY) + workDayEnd.get(Calendar.MINUTE) / 60.0f) * hourHeight + top, todayLinePaint);

                        // The selected slot is drawn only inside a working day's clip, as a filled
                        // block minutesPerSlot tall plus a dashed outline. Each frame that draws
                        // it posts a RefreshRunnable built with this view 1.5 s later.
                        if (selectedTime != null && isSameDay(selectedTime, dayCalendar)) {
                            new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH).format(selectedTime.getTime());
                            int hour = selectedTime.get(Calendar.HOUR_OF_DAY);
                            int minute = selectedTime.get(Calendar.MINUTE);
                            nowIndicatorPaint.setColor(ContextCompat.getColor(context, 2131099839));
                            dashedLinePaint.setColor(ContextCompat.getColor(context, 2131099738));
                            canvas.save();
                            float slotTop = headerHeight + scrollOffset.y;
                            float slotStartHour = minute / 60.0F + hour;
                            canvas.clipRect(xstart, hourHeight * slotStartHour + slotTop, dayWidth + xstart, ((minutesPerSlot + minute) / 60.0F + hour) * hourHeight + slotTop);
                            canvas.drawRect(xstart, hourHeight * slotStartHour + slotTop - 5.0F, dayWidth + xstart - 5.0F, ((minutesPerSlot + minute) / 60.0F + hour) * hourHeight + slotTop - 5.0F, nowIndicatorPaint);
                            canvas.drawRect(xstart, slotStartHour * hourHeight + slotTop, dayWidth + xstart, ((minute + minutesPerSlot) / 60.0F + hour) * hourHeight + slotTop, dashedLinePaint);
                            canvas.restore();
                            handler.postDelayed(new RefreshRunnable(this), 1500);
                        }
                        int hourLineCount = 0;
                        int hourLineCount1 = 0;
                        int slot = firstHour;
                        // With 15-minute slots, slot is a quarter-hour index from midnight mapped
                        // to y = index * hourHeight / 4 + top; the loop starts at the index equal
                        // to firstHour and stops below (endHour + 1) * 4, e.g. 72 for an end hour
                        // of 17. The clip limits what shows to the working range.
                        while (slot < (endHour + 1) * (60.0F / minutesPerSlot)) {
                            float y1 = hourHeight / (60.0F / minutesPerSlot) * slot + (headerHeight + scrollOffset.y);
                            float lineEnd = dayWidth + xstart;
                            // Only lines inside the visible body are stored; every slot line goes
                            // into deletionLine, and every full-hour line also into dividerLine.
                            if (y1 > headerHeight - gridStrokeWidth && y1 < getHeight() && lineEnd - startPixel1 > 0) {
                                deletionLine[hourLineCount * 4] = startPixel1;
                                deletionLine[hourLineCount * 4 + 1] = y1;
                                deletionLine[hourLineCount * 4 + 2] = lineEnd;
                                deletionLine[hourLineCount * 4 + 3] = y1;
                                if (slot % (60 / minutesPerSlot) == 0) {
                                    dividerLine[hourLineCount1 * 4] = startPixel1;
                                    dividerLine[hourLineCount1 * 4 + 1] = y1;
                                    dividerLine[hourLineCount1 * 4 + 2] = lineEnd;
                                    dividerLine[hourLineCount1 * 4 + 3] = y1;
                                    hourLineCount1++;
                                }
                                hourLineCount++;
                            }
                            slot++;
                        }
                        canvas.drawLines(deletionLine, hourLinePaint);
                        canvas.drawLines(dividerLine, hourLinePaint);
                        canvas.restore();
                    } catch (Exception e) {
                    }
                } else {
                    // Days without working hours get the day-off band under the header instead of
                    // shading and grid lines.
                    Rect rectF = new Rect((int) xstart, headerHeight, (int) (dayWidth + xstart), headerBottomMargin + headerHeight);
                    canvas.drawRect(rectF, dayOffPaint);
                    RectF bounds = new RectF(rectF);
                    bounds.right = dayOffTextPaint.measureText("Day off", 0, 7);
                    bounds.bottom = dayOffPaint.descent() - dayOffPaint.ascent();
                    bounds.left = (rectF.width() - bounds.right) / 2.0F + bounds.left;
                    bounds.top = (rectF.height() - bounds.bottom) / 2.0F + bounds.top;
                    canvas.drawText("Day off", bounds.left + dpToPx(3), bounds.top - dayOffPaint.ascent() + dpToPx(2), dayOffTextPaint);
                }
            }
            // Events are drawn after the shading so they sit on top of it; the 5 px shift leaves a
            // margin from the column's left edge.
            drawEvents(dayCalendar, xstart + 5, canvas);

            // The full-day OFFHOURS band is drawn again after the events so no event covers it.
            if (dayWidth + xstart - startPixel1 > 0 && eventRects != null && eventRects.size() > 0) {

                for (int i = 0; i < eventRects.size(); i++) {
                    if (eventRects.get(i).event.getType().equalsIgnoreCase("OFFHOURS")
                            && NetworkUtils.isSameDay(eventRects.get(i).event.getStartTime().getTime(), dayCalendar.getTime())
                            && eventRects.get(i).event.getEndTime().getTimeInMillis() - eventRects.get(i).event.getStartTime().getTimeInMillis() == 86399999L) {
                        Rect rectF = new Rect((int) xstart, headerHeight, (int) (dayWidth + xstart), headerBottomMargin + headerHeight);
                        canvas.drawRect(rectF, dayOffPaint);
                        RectF bounds = new RectF(rectF);
                        bounds.right = dayOffTextPaint.measureText("Day off", 0, 7);
                        bounds.bottom = dayOffPaint.descent() - dayOffPaint.ascent();
                        bounds.left = (rectF.width() - bounds.right) / 2.0F + bounds.left;
                        bounds.top = (rectF.height() - bounds.bottom) / 2.0F + bounds.top;
                        canvas.drawText("Day off", bounds.left + dpToPx(3), bounds.top - dayOffPaint.ascent() + dpToPx(2), dayOffTextPaint);
                    }
                }
            }
            if (showNowLine && isToday) {
                Calendar now = Calendar.getInstance();
                // The now line uses the same hour-to-pixel mapping as the shading, measured from
                // this column's top.
                float nowY = (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0f) * hourHeight + top;
                canvas.drawLine(startPixel1, nowY, xstart + dayWidth, nowY, currentTimeLinePaint);
            }
            float columnRight = xstart + dayWidth;
            // Draws the separator at the column's right edge from the header down, then moves
            // xstart past the gap to the next column.
            canvas.drawLine(columnRight, headerHeight, columnRight + columnGap, getHeight(), timeLinePaint);
            xstart = columnRight + columnGap;
        }
        // Ends the body clip; the header row is then drawn in its own clip over the same columns,
        // starting from startFromPixel.
        canvas.restore();
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), headerHeight);
        canvas.drawRect(0, 0, getWidth(), headerHeight, headerBackgroundPaint);

        for (int dayNumber = firstDayNumber; dayNumber <= leftDaysWithGaps + numberOfVisibleDays + 1; dayNumber++) {
            Calendar oldFirstVisibleDay = (Calendar) today.clone();
            oldFirstVisibleDay.add(Calendar.DATE, dayNumber - 1);
            boolean isToday = isSameDay(oldFirstVisibleDay, today);
            String[] dayLabels = getDateTimeInterpreter().interpretDate(oldFirstVisibleDay).split("-");

            if (dayLabels == null) {
                throw new IllegalStateException("A DateTimeInterpreter must not return null date");
            }

            // The header shows only the first letter of the day name, above the day number.
            char dayOfWeekChar = dayLabels[0].toUpperCase().charAt(0);

            // Today's cell gets an underline just above the header's bottom edge and the highlight
            // text colour; other days are coloured by whether their weekday is a working day.
            if (isToday) {
                canvas.drawLine(startFromPixel, headerHeight - getStrokeOffset(context), startFromPixel + dayWidth, headerHeight - getStrokeOffset(context), todayHeaderLinePaint);
                dayHeaderPaint.setColor(ContextCompat.getColor(context, 2131099738));
            } else {
                if (isWorkingDay(oldFirstVisibleDay))
                    dayHeaderPaint.setColor(ContextCompat.getColor(context, 2131099863));
                else
                    dayHeaderPaint.setColor(ContextCompat.getColor(context, 2131099865));
            }

            // Draw day of the week (letter)
            canvas.drawText("" + dayOfWeekChar, dayWidth / 2 + startFromPixel, (headerHeight / 3 + dpToPx(13)) / 2, dayHeaderPaint);

            // Baselines come from the header height: with a 216 px header and 13 dp = 39 px at
            // density 3, the letter sits at (72 + 39) / 2 = 55 px in integer arithmetic and the
            // date at 45 + 54 + 54 = 153 px.
            String centralDate = dayLabels[1];

            // Draw center date
            canvas.drawText(centralDate, dayWidth / 2 + startFromPixel, dpToPx(15) + headerHeight / 4 + headerHeight / 4, dayHeaderPaint);

            startFromPixel += dayWidth + columnGap;
        }
        canvas.restore();
        // The time column is drawn last so it stays above the day columns and the header.
        drawTimeColumn(canvas);
    }

    private void drawTimeColumn(Canvas canvas) {
        // Draws the 60 dp left column: background, its right edge line and the 24 hour labels
        // right-aligned at 45 dp. Each label's baseline is textHeight + 20 px below its hour line,
        // and labels below the view are skipped.
        canvas.save();
        int width = dpToPx(60);
        int viewHeight = getHeight();
        canvas.clipRect(0, 0, width, viewHeight);
        canvas.drawColor(timeColumnBackground);
        canvas.drawLine(dpToPx(60), 10, dpToPx(60), getHeight(), timeLinePaint);
        for (int y = 0; y < 24; y++) {
            float time = headerHeight + scrollOffset.y + hourHeight * y;

            String timeValue = getDateTimeInterpreter().interpretTime(y);
            if (timeValue == null) {
                throw new IllegalStateException("A DateTimeInterpreter must not return null time");
            }

            if (time < getHeight()) {
                canvas.drawText(timeValue, dpToPx(45), time + textHeight + 20, hourTextPaint);
            }
        }
        // Repainting the header band over the column hides labels that have scrolled up into the
        // header.
        canvas.drawRect(0, 0, dpToPx(60), headerHeight, headerBackgroundPaint);
        canvas.restore();

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; the gesture detector then runs onScroll,
        // onFling or the tap callbacks, and for ACTION_UP it has already called onFling before the
        // check below.
        scaleDetector.onTouchEvent(event);
        boolean val = gestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_UP && !scrollLocked) {
            // Without a fling in progress, releasing a horizontal drag snaps to a column edge; a
            // fling is left for computeScroll to finish and snap.
            if (currentFlingDirection == Direction.NONE) {
                if (currentScrollDirection == Direction.RIGHT || currentScrollDirection == Direction.LEFT) {
                    snapToNearestDay();
                }
                currentScrollDirection = Direction.NONE;

            }
        }
        return val;
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // Three cases: a finished scroller with a fling still marked snaps; a fling slowed to
        // minimumFlingVelocity snaps early; otherwise the scroller's position is copied into
        // scrollOffset. Snapping clears the fling direction, so the snap animation itself advances
        // through the last branch.
        if (scroller.isFinished()) {
            if (currentFlingDirection != Direction.NONE) {
                snapToNearestDay();
            }
        } else if (currentFlingDirection != Direction.NONE && scroller.getCurrVelocity() <= minimumFlingVelocity) {
            snapToNearestDay();
        } else if (scroller.computeScrollOffset()) {
            // onDraw still clamps the copied Y into the vertical range.
            scrollOffset.y = scroller.getCurrY();
            scrollOffset.x = scroller.getCurrX();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void snapToNearestDay() {
        // Target column: rounded after a fling or with no direction, floored after a LEFT drag
        // toward later days and ceiled after a RIGHT drag. With 300 px columns and an offset of
        // -420, LEFT targets -600 and RIGHT -300.
        double nearestOrigin = (scrollOffset.x / (dayWidth + columnGap));
        double round;
        if (currentFlingDirection != Direction.NONE) {
            round = Math.round(nearestOrigin);
        } else if (currentScrollDirection == Direction.LEFT) {
            round = Math.floor(nearestOrigin);
        } else if (currentScrollDirection == Direction.RIGHT) {
            round = Math.ceil(nearestOrigin);
        } else {
            round = Math.round(nearestOrigin);
        }
        // leftDays is the pixel remainder to the target, truncated to int; with -420 and a target
        // of -600 it is 180, so the scroll moves by -180 over 180 / 300 * 500 = 300 ms.
        int leftDays = (int) ((scrollOffset.x) - (round * (dayWidth + columnGap)));
        if (leftDays != 0) {
            scroller.forceFinished(true);
            scroller.startScroll((int) scrollOffset.x, (int) scrollOffset.y, -leftDays, 0, (int) ((Math.abs(leftDays) / dayWidth) * 500));
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // Both directions reset, which ends the gesture state read by onScroll, onTouchEvent and
        // computeScroll.
        currentFlingDirection = currentScrollDirection = Direction.NONE;
    }

    /**
     * Looks up the weekday in the working-day set with the same keys onDraw uses, 0 for Sunday
     * through 6 for Saturday.
     */
    private boolean isWorkingDay(Calendar date) {
        switch (date.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return businessHours.getWorkingDays().contains("0");
            case Calendar.MONDAY:
                return businessHours.getWorkingDays().contains("1");
            case Calendar.TUESDAY:
                return businessHours.getWorkingDays().contains("2");
            case Calendar.WEDNESDAY:
                return businessHours.getWorkingDays().contains("3");
            case Calendar.THURSDAY:
                return businessHours.getWorkingDays().contains("4");
            case Calendar.FRIDAY:
                return businessHours.getWorkingDays().contains("5");
            case Calendar.SATURDAY:
                return businessHours.getWorkingDays().contains("6");
            default:
                return true;

        }
    }

    /**
     * Wraps the listener in a new MonthLoader; loadEventsFor throws outside edit mode when none is
     * set, so this must be called before the view first draws.
     */
    public final void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        this.monthLoader = new MonthLoader(listener);
    }

    /**
     * Current day at 00:00:00.000 in the default time zone; it is day zero for scroll offsets and
     * hit tests.
     */
    private Calendar getMidnightCalendar() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private void splitMultiDayEvents(List<? extends WeekViewEvent> events) {
        // Sorts the loader's list in place with EventStartComparator, then appends pieces to
        // eventRects, which must already exist. Events whose start is not before their end are
        // skipped.
        if (events != null) {
            Collections.sort(events, new EventStartComparator());
            for (WeekViewEvent event : events) {
                if (!event.getType().equalsIgnoreCase("APPOINTMENT")) {
                    event.getType().equalsIgnoreCase("SESSION");
                }
                if (event.getStartTime().compareTo(event.getEndTime()) >= 0) {
                    continue;
                }
                // A non-OFFHOURS event exactly 86,399,999 ms long is shortened by one millisecond
                // in place, which changes the loaded event object itself.
                if (!event.getType().equalsIgnoreCase("OFFHOURS") && event.getEndTime().getTimeInMillis() - event.getStartTime().getTimeInMillis() == 86399999) {
                    event.getEndTime().add(Calendar.MILLISECOND, -1);
                }
                // An event crossing midnight becomes one piece per day: Monday 22:00 to Wednesday
                // 02:00 gives Monday 22:00 to 23:59:59.999, all of Tuesday, and Wednesday 00:00 to
                // 02:00. Each piece keeps the loaded event as originalEvent, so selection applies
                // to all pieces.
                boolean isMultipleDays = !isSameDay(event.getStartTime(), event.getEndTime());
                if (isMultipleDays) {
                    Calendar endTime = (Calendar) event.getStartTime().clone();
                    endTime.set(Calendar.HOUR_OF_DAY, 23);
                    endTime.set(Calendar.MINUTE, 59);
                    endTime.set(Calendar.SECOND, 59);
                    endTime.set(Calendar.MILLISECOND, 999);
                    WeekViewEvent event1 = new WeekViewEvent(event.getId(), event.getName(), event.getLocation(), event.getStartTime(), endTime);
                    event1.setType(event.getType());
                    event1.setColor(event.getColor());
                    if (event.getSource() != null) event1.setSource(event.getSource());
                    eventRects.add(new EventRect(event1, event));
                    Calendar add = (Calendar) event.getStartTime().clone();
                    add.add(Calendar.DATE, 1);
                    Calendar newEnd;
                    // Each middle day runs from its midnight to 23:59:59.999; the loop stops on
                    // the end's day, which gets the final piece.
                    while (!isSameDay(add, event.getEndTime())) {
                        Calendar endOfDay = (Calendar) add.clone();
                        endOfDay.set(Calendar.HOUR_OF_DAY, 0);
                        endOfDay.set(Calendar.MINUTE, 0);
                        endOfDay.set(Calendar.SECOND, 0);
                        endOfDay.set(Calendar.MILLISECOND, 0);
                        newEnd = (Calendar) endOfDay.clone();
                        newEnd.set(Calendar.HOUR_OF_DAY, 23);
                        newEnd.set(Calendar.MINUTE, 59);
                        newEnd.set(Calendar.SECOND, 59);
                        newEnd.set(Calendar.MILLISECOND, 999);
                        WeekViewEvent eventMore = new WeekViewEvent(event.getId(), event.getName(), event.getServiceName(), endOfDay, newEnd);
                        eventMore.setType(event.getType());
                        if (event.getSource() != null) eventMore.setSource(event.getSource());
                        eventMore.setColor(event.getColor());
                        eventRects.add(new EventRect(eventMore, event));
                        add.add(Calendar.DATE, 1);
                    }
                    Calendar startTime = (Calendar) event.getEndTime().clone();
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 0);
                    startTime.set(Calendar.MILLISECOND, 0);
                    event1 = new WeekViewEvent(event.getId(), event.getName(), event.getLocation(), startTime, event.getEndTime());
                    event1.setType(event.getType());
                    if (event.getSource() != null) event1.setSource(event.getSource());
                    event1.setColor(event.getColor());
                    eventRects.add(new EventRect(event1, event));
                } else {
                    // A single-day event is both its own piece and its own original.
                    eventRects.add(new EventRect(event, event));
                }
            }

        }
    }

    private void loadEventsFor(Calendar day) {
        // Loads events for the period containing day and lays out every piece. Loading happens
        // only when nothing is loaded, the period changed or a reload was requested; the layout
        // part below runs on every call.
        if (eventRects == null) eventRects = new LinkedList<EventRect>();
        if (monthLoader == null && !isInEditMode())
            throw new IllegalStateException("You must provide a MonthChangeListener");
        List<? extends WeekViewEvent> newEvents = null;
        // A requested reload drops every cached list and loadedMonth, so the reuse below cannot
        // apply and all three periods are fetched again.
        if (needsReload) {
            eventRects.clear();
            previousEvents = null;
            currentEvents = null;
            nextEvents = null;
            loadedMonth = -1;
        }
        if (monthLoader != null) {
            int month = (int) monthLoader.getPeriodIndex(day);
            if (!isInEditMode() && (loadedMonth < 0 || loadedMonth != month || needsReload)) {
                List<? extends WeekViewEvent> pastEvents = null;
                List<? extends WeekViewEvent> futureEvents = null;
                Log.e("Weekview", "   getMoreEvents    " + month + "      " + (month + 3) + "      " + (month - 3));
                // Reuse already loaded neighbouring months where possible
                if (previousEvents != null && currentEvents != null && nextEvents != null) {
                    // Moving back one period reuses the old previous list as current and the old
                    // current list as next; moving forward one reuses current and next as past and
                    // current. Any other jump fetches all three.
                    if (month == (loadedMonth - 1)) {
                        newEvents = previousEvents;
                        futureEvents = currentEvents;
                    } else if (month == loadedMonth) {
                        pastEvents = previousEvents;
                        newEvents = currentEvents;
                        futureEvents = nextEvents;
                    } else if (month == loadedMonth + 1) {
                        pastEvents = currentEvents;
                        newEvents = nextEvents;
                    }
                }
                if (newEvents == null) {
                    newEvents = monthLoader.getEvents(month);
                }
                if (pastEvents == null) {
                    pastEvents = monthLoader.getEvents(month - 1);
                }
                if (futureEvents == null) {
                    futureEvents = monthLoader.getEvents(month + 1);
                }
                // eventRects is rebuilt from the three periods, earliest first, before the layout
                // below regroups it.
                eventRects.clear();
                splitMultiDayEvents(pastEvents);
                splitMultiDayEvents(newEvents);
                splitMultiDayEvents(futureEvents);
                previousEvents = pastEvents;
                currentEvents = newEvents;
                nextEvents = futureEvents;
                loadedMonth = month;
            }
        }
        // Layout: pieces are grouped by the day they start on, and each group is sorted by start
        // time through EventRect.compareTo.
        LinkedList<EventRect> oldEvents = eventRects;
        eventRects = new LinkedList<EventRect>();
        while (oldEvents.size() > 0) {
            LinkedList<EventRect> eventRects2 = new LinkedList<EventRect>();
            EventRect eventRect1 = oldEvents.remove(0);
            eventRects2.add(eventRect1);
            int i = 0;
            while (i < oldEvents.size()) {
                EventRect eventRect2 = oldEvents.get(i);
                if (isSameDay(eventRect1.event.getStartTime(), eventRect2.event.getStartTime())) {
                    oldEvents.remove(i);
                    eventRects2.add(eventRect2);
                } else {
                    i++;
                }
            }
            LinkedList<LinkedList<EventRect>> columns = new LinkedList<LinkedList<EventRect>>();
            Collections.sort(eventRects2);
            // Within a day, pieces with exactly the same start share a list, and OFFHOURS pieces
            // never match. While scanning, a non-OFFHOURS piece whose range overlaps any
            // non-OFFHOURS piece checked before it is placed is flagged isOverlapping, which makes
            // drawEvents indent it.
            for (EventRect eventRect : eventRects2) {
                boolean placed = false;
                for (LinkedList<EventRect> col : columns) {
                    for (EventRect colEvent : col) {
                        long start1 = colEvent.event.getStartTime().getTimeInMillis();
                        long end1 = colEvent.event.getEndTime().getTimeInMillis();
                        long start2 = eventRect.event.getStartTime().getTimeInMillis();
                        long end2 = eventRect.event.getEndTime().getTimeInMillis();
                        if (!colEvent.event.getType().equalsIgnoreCase("OFFHOURS") && !eventRect.event.getType().equalsIgnoreCase("OFFHOURS")
                                && start1 < end2 && end1 > start2) {
                            eventRect.isOverlapping = true;
                        }
                        if (hasSameStart(colEvent.event, eventRect.event)) {
                            col.add(eventRect);
                            placed = true;
                            break;
                        }
                    }
                    if (placed) break;
                }
                if (!placed) {
                    LinkedList<EventRect> newColumn = new LinkedList<EventRect>();
                    newColumn.add(eventRect);
                    columns.add(newColumn);
                }
            }
            for (LinkedList<EventRect> col : columns) {
                // Each same-start list is spread into sub-lists: a piece joins the first sub-list
                // that is empty or whose last piece has a different start, so k pieces sharing one
                // start end up in k sub-lists.
                LinkedList<LinkedList<EventRect>> columns2 = new LinkedList<LinkedList<EventRect>>();
                columns2.add(new LinkedList<EventRect>());
                for (EventRect eventRect3 : col) {
                    boolean placed = false;
                    for (LinkedList<EventRect> col2 : columns2) {
                        if (col2.size() == 0) {
                            col2.add(eventRect3);
                            placed = true;
                            continue;
                        }
                        if (!hasSameStart(eventRect3.event, col2.get(col2.size() - 1).event)) {
                            col2.add(eventRect3);
                            placed = true;
                            break;
                        }
                    }
                    if (!placed) {
                        LinkedList<EventRect> newColumn2 = new LinkedList<EventRect>();
                        newColumn2.add(eventRect3);
                        columns2.add(newColumn2);
                    }
                }
                int maxRowCount = 0;
                for (LinkedList<EventRect> col2 : columns2) {
                    maxRowCount = Math.max(maxRowCount, col2.size());
                }
                // Sub-list j of n starts at left = j / n with width = 1 - j / n, so each piece
                // reaches the column's right edge: three pieces start at 0, 1/3 and 2/3 with
                // widths 1, 2/3 and 1/3. top and bottom are minutes from midnight, e.g. 9:30 gives
                // 570.
                for (int i2 = 0; i2 < maxRowCount; i2++) {
                    float j = 0.0f;
                    int itemCounts = columns2.size();
                    for (int j2 = 0; j2 < columns2.size(); j2++) {
                        if (columns2.get(j2).size() >= i2 + 1) {
                            EventRect eventRect4 = columns2.get(j2).get(i2);
                            eventRect4.columnCount = columns2.size();
                            eventRect4.width = 1f - j / itemCounts;
                            eventRect4.left = j / itemCounts;
                            eventRect4.top = (float) (eventRect4.event.getStartTime().get(Calendar.HOUR_OF_DAY) * 60) + eventRect4.event.getStartTime().get(Calendar.MINUTE);
                            eventRect4.bottom = (float) (eventRect4.event.getEndTime().get(Calendar.HOUR_OF_DAY) * 60) + eventRect4.event.getEndTime().get(Calendar.MINUTE);
                            eventRects.add(eventRect4);
                        }
                        j++;
                    }
                }
            }
        }

    }

    private void drawEventText(EventRect eventRect, RectF bounds, Canvas canvas, float originalTop, float originalLeft) {
        // Lays out text inside bounds starting from originalTop and originalLeft. Any exception
        // inside, such as a missing source, label or video URL, silently skips the rest of this
        // event's text.
        try {
            if (bounds.right - bounds.left - eventHorizontalPadding < 0) return;
            if (bounds.bottom - bounds.top - eventVerticalPadding < 0) return;
            eventTextBuilder = new SpannableStringBuilder();
            String title = eventRect.event.getName();
            // availableHeight and width are measured from the text origin, not from the
            // rectangle's top and left edges.
            int availableHeight = (int) (bounds.bottom - originalTop - eventVerticalPadding);
            int width = (int) (bounds.right - originalLeft - eventHorizontalPadding);
            // EVENT pieces whose source selects the googleIcon branch in drawEvents lose 16 dp of
            // text width to the logo strip.
            if (eventRect.event.getType().equals("EVENT") && eventRect.event.getSource().equals("google")) {
                width = width - dpToPx(16);
            }
            String serviceName;
            if (eventRect.event.getServiceName() != null && !eventRect.event.getServiceName().equalsIgnoreCase("")) {
                serviceName = eventRect.event.getServiceName();
            } else {
                serviceName = "";
            }

            int leftOffset = (int) (originalLeft + eventHorizontalPadding);
            eventTextBuilder.append(title);
            // The video icon shows only when the icon loaded, the event has a non-empty video URL
            // and the isVideoMeetingEnabled preference is on.
            boolean showVideoIcon = videoIcon != null && !eventRect.event.getVideoUrl().equalsIgnoreCase("")
                    && PreferenceStore.getPreferences(context).getBoolean("isVideoMeetingEnabled", false);
            float maxTextWidth = width;
            // nameLayout is used when only one line fits: a narrow piece, at most a fifth of
            // dayWidth, is ellipsized to one line width; otherwise the ellipsis budget is
            // (availableHeight - 1) * width, or zero once four or more sub-lists share the slot.
            if (maxTextWidth <= dayWidth / 5) {
                nameLayout = new StaticLayout(TextUtils.ellipsize(eventTextBuilder, eventNamePaint, maxTextWidth, TextUtils.TruncateAt.END), eventNamePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
            if (!(maxTextWidth <= dayWidth / 5)) {
                nameLayout = new StaticLayout(TextUtils.ellipsize(eventTextBuilder, eventNamePaint, (eventRect.columnCount >= 4 ? 0 : availableHeight - 1) * maxTextWidth, TextUtils.TruncateAt.END), eventNamePaint, (int) (bounds.right - originalLeft - eventHorizontalPadding), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
            eventNamePaint.setColor(primaryTextColor);
            eventNamePaint.setTextSize(eventTextSizeLarge);
            // StaticLayout.Builder needs API 23, so on older versions this block is skipped and no
            // text is drawn.
            if (Build.VERSION.SDK_INT >= 23) {
                // lineCount is how many lines of the name paint fit: 120 px of height with 40 px
                // lines gives 3.
                int lineHeight = new StaticLayout("1", eventNamePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getHeight();

                int lineCount = (availableHeight / lineHeight);
                // SESSION and APPOINTMENT pieces with a real label and more than two lines give up
                // one line to draw that label near the bottom edge.
                if ((eventRect.event.getType().equalsIgnoreCase("SESSION") || eventRect.event.getType().equalsIgnoreCase("APPOINTMENT"))
                        && !eventRect.event.getLabel().isEmpty() && !eventRect.event.getLabel().equalsIgnoreCase("No Label") && lineCount > 2) {
                    lineCount = lineCount - 1;
                    canvas.drawText(TextUtils.ellipsize(eventRect.event.getLabel(), eventNamePaint, maxTextWidth, TextUtils.TruncateAt.END).toString(), (float) leftOffset, bounds.bottom - dayOffTextSize, eventNamePaint);
                }

                // With two or more lines the title takes the first line and the service name the
                // rest, each with an optional icon; with one line only nameLayout is drawn, and
                // only when it fits.
                if (lineCount > 1) {
                    if (lineCount == 1) { // only one line
                        if (eventRect.event.getType().equalsIgnoreCase("EVENT") && showVideoIcon) {
                            leftOffset += spToPx(16);
                            width = width - leftOffset;
                            canvas.drawBitmap(getVideoIconBitmap(true), originalLeft + eventHorizontalPadding, originalTop + eventVerticalPadding - spToPx(1), bitmapPaint);
                        }
                        Layout stl = StaticLayout.Builder.obtain(title, 0, title.length(), eventNamePaint, Math.max(width, 0)).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(1).build();
                        canvas.save();
                        canvas.translate(leftOffset, originalTop + eventVerticalPadding);
                        stl.draw(canvas);
                        canvas.restore();
                    } else if (lineCount >= 2) {
                        // The title-line video icon applies to EVENT pieces without a logo source;
                        // the others give up one detail line instead.
                        if (showVideoIcon && eventRect.event.getType().equalsIgnoreCase("EVENT") && !eventRect.event.getSource().equals("google")
                                && !eventRect.event.getSource().equals("office365")) {
                            leftOffset += spToPx(17);
                            width = width - spToPx(20);
                            canvas.drawBitmap(getVideoIconBitmap(true), originalLeft + eventHorizontalPadding, originalTop + eventVerticalPadding, bitmapPaint);
                        } else {
                            --lineCount;
                        }
                    }
                    Layout stl = StaticLayout.Builder.obtain(title, 0, title.length(), eventTitlePaint, Math.max(width, 0)).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(1).build();
                    canvas.save();
                    canvas.translate(leftOffset, originalTop + eventVerticalPadding);
                    stl.draw(canvas);
                    canvas.restore();

                    // Second-line icon: non-EVENT pieces with video show the video icon for
                    // APPOINTMENT and the appointment bitmap otherwise; SESSION pieces without
                    // video show the session bitmap.
                    if (!eventRect.event.getType().equalsIgnoreCase("EVENT") && showVideoIcon) {
                        leftOffset += spToPx(17);
                        width = width - spToPx(20);
                        canvas.drawBitmap(eventRect.event.getType().equalsIgnoreCase("APPOINTMENT") ? getVideoIconBitmap(false) : getAppointmentBitmap(), originalLeft + eventHorizontalPadding, originalTop + lineHeight + (eventVerticalPadding * 2 - spToPx(1)), bitmapPaint);
                    } else if (eventRect.event.getType().equalsIgnoreCase("SESSION")) {
                        leftOffset += spToPx(17);
                        width = width - spToPx(20);
                        canvas.drawBitmap(getSessionBitmap(), originalLeft + eventHorizontalPadding, originalTop + lineHeight + (eventVerticalPadding * 2 - spToPx(1)), bitmapPaint);
                    }

                    // The service name fills up to lineCount lines under the title, starting one
                    // line height plus two paddings below the top.
                    Layout serviceLayout = StaticLayout.Builder.obtain(serviceName, 0, serviceName.length(), eventDetailPaint, Math.max(width, 0)).setEllipsize(TextUtils.TruncateAt.END).setMaxLines(lineCount).build();
                    canvas.save();
                    canvas.translate(leftOffset, originalTop + lineHeight + eventVerticalPadding * 2);
                    serviceLayout.draw(canvas);
                    canvas.restore();
                } else { // Only one line
                    if (showVideoIcon) {
                        leftOffset += spToPx(13);
                        canvas.drawBitmap(getVideoIconBitmap(false), originalLeft + eventHorizontalPadding, originalTop + eventVerticalPadding + spToPx(1), bitmapPaint);
                    }
                    if (eventRect.event.getName() != null) {
                        // nameLayout is drawn only when its full height fits in availableHeight.
                        if (nameLayout != null && availableHeight >= nameLayout.getHeight()) {
                            canvas.save();
                            canvas.translate(leftOffset, originalTop + eventVerticalPadding);
                            nameLayout.draw(canvas);
                            canvas.restore();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void drawEvents(Calendar date, float startPixel, Canvas canvas) {
        // Draws the non-OFFHOURS pieces starting on date into their column and stores each drawn
        // rectangle in rectF for hit tests; pieces outside the view get a null rectF.
        if (eventRects != null && eventRects.size() > 0) {
            // evtleft starts at 10 px and grows by 10 for each overlapping piece at the left of
            // its slot, so later overlapping pieces on this date are indented further.
            int evtleft = 10;
            for (int i = 0; i < eventRects.size(); i++) {
                boolean offhoursEvent = eventRects.get(i).event.getType().equalsIgnoreCase("OFFHOURS");
                if (!offhoursEvent) {
                    if (isSameDay(eventRects.get(i).event.getStartTime(), date)) {
                        // Minutes map to pixels as hourHeight * minutes / 60, e.g. 570 minutes at
                        // 100 px per hour is 950 px below the header, inset by eventInset at both
                        // ends.
                        float startY = hourHeight * 24 * eventRects.get(i).top / 1440.0F + scrollOffset.y + headerHeight + eventInset;
                        float endY = hourHeight * 24 * eventRects.get(i).bottom / 1440.0F + scrollOffset.y + headerHeight - eventInset;
                        float width = (dayWidth - (eventRects.get(i).isOverlapping ? evtleft : 0));
                        float left = (width * eventRects.get(i).left) + startPixel + (eventRects.get(i).isOverlapping ? evtleft : 0);
                        // 10 px is left free at the right of each piece.
                        float right = left + (width * eventRects.get(i).width) - 10;
                        evtleft = evtleft + ((eventRects.get(i).left == 0 && eventRects.get(i).isOverlapping) ? 10 : 0);
                        if (left < right && left < getWidth() && startY < getHeight() && right > timeColumnWidth && endY > headerHeight) {
                            eventRects.get(i).rectF = new RectF(left, startY, right, endY);
                            selectedBorderPaint.setColor(ContextCompat.getColor(context, 2131100637));
                            // Selected pieces are darkened to 80% on each colour channel, e.g.
                            // (200, 100, 50) becomes (160, 80, 40), keeping alpha.
                            if (eventRects.get(i).originalEvent.isSelected()) {
                                int color = eventRects.get(i).event.getColor();
                                int A = Color.alpha(color);
                                int R = Math.round(Color.red(color) * (float) 0.8);
                                int G = Math.round(Color.green(color) * (float) 0.8);
                                int B = Math.round(Color.blue(color) * (float) 0.8);
                                eventPaint.setColor(Color.argb(A, Math.min(R, 255), Math.min(G, 255), Math.min(B, 255)));
                            } else {
                                eventPaint.setColor(eventRects.get(i).event.getColor());
                            }
                            eventBorderPaint.setColor(eventRects.get(i).event.getBorderColor());
                            // SESSION pieces: a 25 px rounded strip in the text colour, the body
                            // from 10 px in the event colour, then a 7 px bar from 8 to 15 px,
                            // giving a solid accent at the left edge.
                            if (eventRects.get(i).event.getType().equals("SESSION")) {
                                eventPaint.setColor(eventRects.get(i).event.getTextColor());
                                eventPaint.setStrokeWidth(10);

                                eventPaint.setColor(eventRects.get(i).event.getTextColor());
                                canvas.drawRoundRect(eventRects.get(i).rectF.left, eventRects.get(i).rectF.top, eventRects.get(i).rectF.left + 25, endY, 15, 15, eventPaint);

                                eventPaint.setColor(eventRects.get(i).event.getColor());
                                canvas.drawRoundRect(((eventRects.get(i).rectF.left) + 10), eventRects.get(i).rectF.top, eventRects.get(i).rectF.right, endY, 15, 15, eventPaint);

                                eventPaint.setColor(eventRects.get(i).event.getTextColor());
                                canvas.drawRect(eventRects.get(i).rectF.left + 8, eventRects.get(i).rectF.top, eventRects.get(i).rectF.left + 15, endY, eventPaint);
                                drawEventText(eventRects.get(i), eventRects.get(i).rectF, canvas, startY, left + 15);
                            } else if (eventRects.get(i).event.getType().equals("EVENT") && eventRects.get(i).event.getSource().equals("google")) {
                                Rect source = new Rect((int) eventRects.get(i).rectF.left, (int) eventRects.get(i).rectF.top + eventVerticalPadding, (int) eventRects.get(i).rectF.left + 10, (int) eventRects.get(i).rectF.bottom);
                                eventPaint.setColor(eventRects.get(i).event.getColor());
                                eventPaint.setColor(Color.parseColor("#f2f2f2"));
                                canvas.drawRoundRect(eventRects.get(i).rectF.left, eventRects.get(i).rectF.top, eventRects.get(i).rectF.right, eventRects.get(i).rectF.bottom, 15, 15, eventPaint);
                                Bitmap b1 = null;
                                try {
                                    if (googleLogoBitmap == null && googleIcon != null) {
                                        googleLogoBitmap = Bitmap.createBitmap(googleIcon.getIntrinsicWidth(), googleIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                        final Canvas canvas1 = new Canvas(googleLogoBitmap);
                                        googleIcon.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                                        googleIcon.draw(canvas1);
                                    }
                                    b1 = googleLogoBitmap;
                                } catch (OutOfMemoryError e) {

                                }
                                canvas.drawBitmap(b1, null, source, eventPaint);
                                Rect d = new Rect((int) eventRects.get(i).rectF.right - (getLocationBitmap().getWidth() + 14), (int) eventRects.get(i).rectF.bottom - (getLocationBitmap().getHeight() + 10), (int) eventRects.get(i).rectF.right, (int) eventRects.get(i).rectF.bottom);
                                canvas.drawBitmap(getLocationBitmap(), null, d, eventPaint);
                                drawEventText(eventRects.get(i), eventRects.get(i).rectF, canvas, startY, left + 15);
                                eventPaint.setColor(Color.WHITE);
                            } else if (eventRects.get(i).event.getType().equals("EVENT") && eventRects.get(i).event.getSource().equals("office365")) {
                                Rect source = new Rect((int) eventRects.get(i).rectF.left, (int) eventRects.get(i).rectF.top + eventVerticalPadding, (int) eventRects.get(i).rectF.left + 10, (int) eventRects.get(i).rectF.bottom);
                                eventPaint.setColor(eventRects.get(i).event.getColor());
                                canvas.drawRoundRect(eventRects.get(i).rectF.left, eventRects.get(i).rectF.top, eventRects.get(i).rectF.right, eventRects.get(i).rectF.bottom, 15, 15, eventPaint);
                                eventPaint.setColor(Color.WHITE);
                                Bitmap b1 = null;
                                try {
                                    if (office365LogoBitmap == null && office365Icon != null) {
                                        office365LogoBitmap = Bitmap.createBitmap(office365Icon.getIntrinsicWidth(), office365Icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                        final Canvas canvas1 = new Canvas(office365LogoBitmap);
                                        office365Icon.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
                                        office365Icon.draw(canvas1);
                                    }
                                    b1 = office365LogoBitmap;
                                } catch (OutOfMemoryError e) {

                                }
                                canvas.drawBitmap(b1, null, source, eventPaint);
                                drawEventText(eventRects.get(i), eventRects.get(i).rectF, canvas, startY, left + 15);
                            } else {
                                // Every other type is a rounded rectangle in the event colour;
                                // text starts 15 px in from the left in all branches.
                                canvas.drawRoundRect(eventRects.get(i).rectF, 15, 15, eventPaint);
                                drawEventText(eventRects.get(i), eventRects.get(i).rectF, canvas, startY, left + 15);
                            }
                        } else {
                            eventRects.get(i).rectF = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inverse of the column math in onDraw: finds the column under x and converts y to a time on
     * that day, or returns null between or outside columns. dayWidth and timeColumnWidth come from
     * the last frame, so a draw must come first. With a 216 px header, no scroll and 100 px hours,
     * y 1166 gives 950 px, hour 9 and minute 30.
     */
    static Calendar getDateTimeAt(WeekView view, float x, float y) {
        int leftDaysWithGaps = (int) -Math.ceil(view.scrollOffset.x / (view.dayWidth + view.columnGap));
        float startPixel = (view.dayWidth + view.columnGap) * leftDaysWithGaps + view.scrollOffset.x + view.timeColumnWidth;
        for (int dayNumber = leftDaysWithGaps + 1; dayNumber <= view.numberOfVisibleDays + leftDaysWithGaps + 1; dayNumber++) {
            float xstart = Math.max(startPixel, view.timeColumnWidth);
            if (view.dayWidth + startPixel - xstart > 0 && x > xstart && x < view.dayWidth + startPixel) {
                Calendar timetime = view.getMidnightCalendar();
                timetime.add(Calendar.DATE, dayNumber - 1);

                float pixelsFromTop = y - view.scrollOffset.y - view.headerHeight;
                int hour = (int) (pixelsFromTop / view.hourHeight);

                timetime.add(Calendar.HOUR, hour);

                timetime.set(Calendar.MINUTE, (int) ((pixelsFromTop - view.hourHeight * hour) * 60.0F / view.hourHeight));

                return timetime;
            }
            startPixel += view.dayWidth + view.columnGap;
        }
        return null;
    }

    /**
     * Moves so date becomes the first column, changing the caller's Calendar to midnight. While a
     * recalculation is pending the move is stored for onDraw; otherwise a reload is requested.
     */
    public final void goToDate(Calendar date) {
        scroller.forceFinished(true);
        currentScrollDirection = currentFlingDirection = Direction.NONE;
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        if (needsRecalc) {
            pendingFirstDay = date;
            return;
        }

        needsReload = true;

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        long day = 1000L * 60L * 60L * 24L;
        // Adding each zone offset before dividing counts local calendar days, so a date three days
        // ahead gives -3 * (dayWidth + columnGap), e.g. -900 with 300 px columns.
        long dateInMillis = date.getTimeInMillis() + date.getTimeZone().getOffset(date.getTimeInMillis());
        long todayInMillis = today.getTimeInMillis() + today.getTimeZone().getOffset(today.getTimeInMillis());
        long dateDifference = (dateInMillis / day) - (todayInMillis / day);
        scrollOffset.x = (dayWidth + columnGap) * -dateDifference;
        invalidate();
    }

    /**
     * 3 px divided by density, e.g. 1 at density 3 and 1.5 at density 2; onDraw lifts today's
     * header underline by this.
     */
    public static float getStrokeOffset(Context context) {
        return 3f / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Forces 7 visible days and shows today in the first column from midnight; the invalidate
     * makes onDraw recompute the column widths.
     */
    public final void resetScroll() {
        numberOfVisibleDays = 7;
        scrollOffset.x = 0;
        scrollOffset.y = 0;

        invalidate();
    }

    /**
     * Scrolls so hour is at the top, deferring like goToDate. Hours above 24 count as 24 and
     * values at or below 0 as 0, then the offset is capped at 24 * hourHeight - getHeight() +
     * headerHeight: with 100 px hours, a 1600 px view and a 216 px header, 9 gives -900 and 15
     * gives -1016.
     */
    public final void goToHour(double hour) {
        if (needsRecalc) {
            pendingScrollHours = hour;
            return;
        }
        int verticalOffset = 0;
        if (hour > 24)
            verticalOffset = 24 * hourHeight;
        else if (hour > 0) verticalOffset = (int) (hourHeight * (hour));
        if (verticalOffset > (24 * hourHeight - getHeight() + headerHeight))
            verticalOffset = 24 * hourHeight - getHeight() + headerHeight;
        scrollOffset.y = -verticalOffset;
        invalidate();
    }

    /**
     * Replaces both hour sets and rebuilds the per-weekday data onDraw reads. Each weekly string
     * is comma separated with the start at index 1 and the end at index 3, uppercased and parsed
     * as hh:mm a. Any exception silently stops the rest, leaving the lists filled so far.
     */
    public final void setBusinessHours(BusinessHoursJDO businessHours, BusinessHoursJDO specialBusinessHours) {
        this.businessHours = businessHours;
        this.specialBusinessHours = specialBusinessHours;
        mondayHours.clear();
        tuesdayHours.clear();
        wednesdayHours.clear();
        thursdayHours.clear();
        fridayHours.clear();
        saturdayHours.clear();
        sundayHours.clear();
        try {
            mondayStart.setTime(timeFormat.parse(this.businessHours.getMonday().split(",")[1].toUpperCase()));
            mondayEnd.setTime(timeFormat.parse(this.businessHours.getMonday().split(",")[3].toUpperCase()));
            tuesdayStart.setTime(timeFormat.parse(this.businessHours.getTuesday().split(",")[1].toUpperCase()));
            tuesdayEnd.setTime(timeFormat.parse(this.businessHours.getTuesday().split(",")[3].toUpperCase()));
            wednesdayStart.setTime(timeFormat.parse(this.businessHours.getWednesday().split(",")[1].toUpperCase()));
            wednesdayEnd.setTime(timeFormat.parse(this.businessHours.getWednesday().split(",")[3].toUpperCase()));
            thursdayStart.setTime(timeFormat.parse(this.businessHours.getThusday().split(",")[1].toUpperCase()));
            thursdayEnd.setTime(timeFormat.parse(this.businessHours.getThusday().split(",")[3].toUpperCase()));
            fridayStart.setTime(timeFormat.parse(this.businessHours.getFriday().split(",")[1].toUpperCase()));
            fridayEnd.setTime(timeFormat.parse(this.businessHours.getFriday().split(",")[3].toUpperCase()));
            saturdayStart.setTime(timeFormat.parse(this.businessHours.getSaturday().split(",")[1].toUpperCase()));
            saturdayEnd.setTime(timeFormat.parse(this.businessHours.getSaturday().split(",")[3].toUpperCase()));
            sundayStart.setTime(timeFormat.parse(this.businessHours.getSunday().split(",")[1].toUpperCase()));
            sundayEnd.setTime(timeFormat.parse(this.businessHours.getSunday().split(",")[3].toUpperCase()));
            // Day index 0 is Sunday, 1 is Monday and so on
            for (int dayIndex = 0; dayIndex < 7; dayIndex++) {
                String hours = this.businessHours.getMonday();
                // Special slots are read only for working days; slots are separated by ::, with
                // start, end, startSecond and endSecond at comma fields 1, 3, 2 and 4.
                if (this.businessHours.getWorkingDays().contains(String.valueOf(dayIndex))) {
                    if (dayIndex == 1) {
                        hours = this.specialBusinessHours.getMonday();
                    } else if (dayIndex == 2) {
                        hours = this.specialBusinessHours.getTuesday();
                    } else if (dayIndex == 3) {
                        hours = this.specialBusinessHours.getWednesday();
                    } else if (dayIndex == 4) {
                        hours = this.specialBusinessHours.getThusday();
                    } else if (dayIndex == 5) {
                        hours = this.specialBusinessHours.getFriday();
                    } else if (dayIndex == 6) {
                        hours = this.specialBusinessHours.getSaturday();
                    } else if (dayIndex == 0) {
                        hours = this.specialBusinessHours.getSunday();
                    }
                    if (hours != null && !hours.equals("")) {
                        for (int slot = 0; slot < hours.split("::").length; slot++) {
                            HashMap<String, Object> slotHours = new HashMap<>();
                            slotHours.put("starttime", hours.split("::")[slot].split(",")[1]);
                            slotHours.put("endtime", hours.split("::")[slot].split(",")[3]);
                            slotHours.put("startSecond", hours.split("::")[slot].split(",")[2]);
                            slotHours.put("endSecond", hours.split("::")[slot].split(",")[4]);
                            if (dayIndex == 1) {
                                mondayHours.add(slotHours);
                            } else if (dayIndex == 2) {
                                tuesdayHours.add(slotHours);
                            } else if (dayIndex == 3) {
                                wednesdayHours.add(slotHours);
                            } else if (dayIndex == 4) {
                                thursdayHours.add(slotHours);
                            } else if (dayIndex == 5) {
                                fridayHours.add(slotHours);
                            } else if (dayIndex == 6) {
                                saturdayHours.add(slotHours);
                            } else if (dayIndex == 0) {
                                sundayHours.add(slotHours);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds 0.5 before truncating to round: 13 dp at density 2.625 is 34.125, giving 34.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding with scaledDensity, so the result follows the user's font scale.
     */
    private int spToPx(int dp) {
        return (int) ((dp * getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * True only for two non-OFFHOURS events starting at the same millisecond, which is what groups
     * pieces into one slot in loadEventsFor.
     */
    private boolean hasSameStart(WeekViewEvent event1, WeekViewEvent event2) {
        long start1 = event1.getStartTime().getTimeInMillis();
        event1.getEndTime().getTimeInMillis();
        long start2 = event2.getStartTime().getTimeInMillis();
        event2.getEndTime().getTimeInMillis();
        return !event1.getType().equalsIgnoreCase("OFFHOURS") && !event2.getType().equalsIgnoreCase("OFFHOURS") && (start1 == start2);
    }

    /**
     * Compares the year and day-of-year fields, each read in its own Calendar's time zone.
     */
    private boolean isSameDay(Calendar day1, Calendar day2) {
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR) && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stores a zoom target for the next onDraw, which clamps it and keeps the top hour in place.
     */
    static void setPendingHourHeight(WeekView view, int pendingHourHeight) {
        view.pendingHourHeight = pendingHourHeight;
    }

    /**
     * Makes the next onDraw discard cached events and load them again.
     */
    static void requestReload(WeekView view) {
        view.needsReload = true;
    }

    static void setSelectedEvent(WeekView view, EventRect selectedEvent) {
        view.selectedEvent = selectedEvent;
    }

    static void scrollToNearestDay(WeekView view) {
        view.snapToNearestDay();
    }

    static int getColumnGap(WeekView view) {
        return view.columnGap;
    }

    static Direction getCurrentFlingDirection(WeekView view) {
        return view.currentFlingDirection;
    }

    /**
     * Returns the live PointF, so changes made by the caller move the view directly.
     */
    static PointF getScrollOffset(WeekView view) {
        return view.scrollOffset;
    }

    static Direction getCurrentScrollDirection(WeekView view) {
        return view.currentScrollDirection;
    }

    static EmptyViewClickListener getEmptyViewClickListener(WeekView view) {
        return view.emptyViewClickListener;
    }

    static EmptyViewLongPressListener getEmptyViewLongPressListener(WeekView view) {
        return view.emptyViewLongPressListener;
    }

    static EventClickListener getEventClickListener(WeekView view) {
        return view.eventClickListener;
    }

    static EventLongPressListener getEventLongPressListener(WeekView view) {
        return view.eventLongPressListener;
    }

    /**
     * Returns the current list, which loadEventsFor replaces with a new one on each call.
     */
    static List getEventRects(WeekView view) {
        return view.eventRects;
    }

    static float getTimeColumnWidth(WeekView view) {
        return view.timeColumnWidth;
    }

    static boolean isHorizontalFlingEnabled(WeekView view) {
        return view.horizontalFlingEnabled;
    }

    static int getHourHeight(WeekView view) {
        return view.hourHeight;
    }

    static boolean isScrollLocked(WeekView view) {
        return view.scrollLocked;
    }

    static int getNumberOfVisibleDays(WeekView view) {
        return view.numberOfVisibleDays;
    }

    static int getTouchSlop(WeekView view) {
        return view.touchSlop;
    }

    static ScrollListener getScrollListener(WeekView view) {
        return view.scrollListener;
    }

    static OverScroller getScroller(WeekView view) {
        return view.scroller;
    }

    static EventRect getSelectedEvent(WeekView view) {
        return view.selectedEvent;
    }

    static float getTextHeight(WeekView view) {
        return view.textHeight;
    }

    static boolean isScrollVerticalEnabled(WeekView view) {
        return view.scrollVerticalEnabled;
    }

    static Handler getEventHandler(WeekView view) {
        return view.handler;
    }

    static float getDayWidth(WeekView view) {
        return view.dayWidth;
    }

    static float getFlingFactor(WeekView view) {
        return view.flingFactor;
    }

    /**
     * Direction setters let helpers start or end gesture states that snapToNearestDay,
     * computeScroll and onTouchEvent read.
     */
    static void setCurrentFlingDirection(WeekView view, Direction direction) {
        view.currentFlingDirection = direction;
    }

    static void setCurrentScrollDirection(WeekView view, Direction direction) {
        view.currentScrollDirection = direction;
    }

    static void setScrollLocked(WeekView view, boolean scrollLocked) {
        view.scrollLocked = scrollLocked;
    }

    public final int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public final Calendar getFirstVisibleDay() {
        return firstVisibleDay;
    }

    /**
     * Requests a reload two seconds later and redraws; each call schedules its own reload.
     */
    public final void reloadEventsDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                needsReload = true;
                invalidate();
            }
        }, 2000L);
    }

    public final void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyViewClickListener = listener;
    }

    public final void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        emptyViewLongPressListener = listener;
    }

    public final void setEventLongPressListener(EventLongPressListener listener) {
        eventLongPressListener = listener;
    }

    public final void setEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public final void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Gesture state: LEFT and RIGHT are horizontal drags, LEFT showing later days, TOP and BOTTOM
     * are vertical, and NONE holds between gestures.
     */
    enum Direction {
        NONE,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * One drawable piece of an event. left and width are fractions of dayWidth, top and bottom are
     * minutes from midnight, and rectF is the rectangle drawn in the last frame or null. event is
     * the piece, and originalEvent the loaded event it came from, which holds the selection flag.
     */
    private final class EventRect implements Comparable {
        public float left;
        public float width;
        public float top;
        public float bottom;
        public int columnCount = 0;
        public boolean isOverlapping = false;
        public WeekViewEvent event;
        public RectF rectF;
        public WeekViewEvent originalEvent;

        public EventRect(WeekViewEvent event, WeekViewEvent originalEvent) {
            this.event = event;
            this.rectF = null;
            this.originalEvent = originalEvent;
        }

        /**
         * Orders pieces by start millisecond for Collections.sort in loadEventsFor.
         */
        @Override
        public final int compareTo(@NonNull Object o) {
            EventRect eventRect = (EventRect) o;
            Long firstEventTime = event.getStartTime().getTimeInMillis();
            Long secondEventTime = eventRect.event.getStartTime().getTimeInMillis();
            return firstEventTime.compareTo(secondEventTime);
        }

        @Override
        public final String toString() {
            return "EventRect{" +
                    "event=" + event +
                    ", originalEvent=" + originalEvent +
                    ", rectF=" + rectF +
                    ", left=" + left +
                    ", width=" + width +
                    ", top=" + top +
                    ", bottom=" + bottom +
                    '}';
        }
    }

    /**
     * onFirstVisibleDayChanged fires from onDraw when the first column's day changes;
     * onScrollAtTop fires on each vertical drag step, telling whether the offset was at the top
     * before that step.
     */
    public interface ScrollListener {
        void onFirstVisibleDayChanged(Calendar firstVisibleDay);

        void onScrollAtTop(boolean isAtTop);
    }

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event);
    }

    /**
     * Has no methods: the long-press path only checks that one is set, then gives haptic feedback.
     */
    public interface EventLongPressListener {}

    /**
     * Receives the tapped time floored to the slot; it is the same Calendar kept in selectedTime
     * for highlighting, so changing it moves the highlight.
     */
    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    /**
     * Receives the long-pressed time floored to the slot, shared with selectedTime the same way as
     * for taps.
     */
    public interface EmptyViewLongPressListener {
        void onEmptyViewLongPressed(Calendar time);
    }
}
