/*
 * Rebuilds a vertical stack of rows on every change: a header, a row of weekday initials and six
 * rows of seven day cells, all made fresh by render. Two dates hold the state. selectedDate is the
 * highlighted day, and shownMonth is always the first of the month on screen. The arrows move only
 * shownMonth, a day tap moves only selectedDate, and setCurrentDate sets both. java.util.Date
 * values cross the API in zoneId: an incoming date becomes its calendar day there, and an outgoing
 * one is the start of that day there. Listeners run after the re-render.
 */
package com.nordevio.datepicker.datePickerLegacy.monthcalendarpicker;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A month grid: the month and year between arrows, a row of weekday initials from the first day
 * of the week, and six weeks of days. Tapping a day reports it; an arrow moves a month and reports
 * the new month's first day. Days are read and reported in the zone set with setLocale.
 */
public class CompactCalendarView extends LinearLayout {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private CompactCalendarViewListener listener;
    /**
     * Declared before selectedDate, whose initialiser reads it; field initialisers run in textual
     * order.
     */
    private ZoneId zoneId = ZoneId.systemDefault();
    private Locale locale = Locale.getDefault();
    private DayOfWeek firstDayOfWeek = DayOfWeek.MONDAY;
    private LocalDate selectedDate = LocalDate.now(zoneId);
    /**
     * Kept on day 1, so plusMonths never has to clamp: the first of one month plus one always
     * gives the first of the next.
     */
    private LocalDate shownMonth = selectedDate.withDayOfMonth(1);
    private int calendarBackgroundColor = 0xFFFFFFFF;
    private int textColor = 0xFF212121;
    private int currentDayBackgroundColor = 0xFFE3E8FA;
    private int currentDayTextColor = 0xFF2C4BB4;
    private int selectedDayBackgroundColor = 0xFF212121;
    private int selectedDayTextColor = 0xFFFFFFFF;
    private int otherMonthDayTextColor = 0xFF9E9E9E;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        render();
    }

    public CompactCalendarViewListener getListener() {
        return listener;
    }

    public void setListener(CompactCalendarViewListener calendarListener) {
        listener = calendarListener;
    }

    /**
     * Also sets the locale used for the month name and weekday initials; the selected and shown
     * dates stay as they are, and only later conversions and today use the new zone.
     */
    public void setLocale(TimeZone timeZone, Locale newLocale) {
        zoneId = DateTimeUtils.toZoneId(timeZone);
        locale = newLocale;
        render();
    }

    /** Selects the day of [date] and shows its month; the flag is kept for the callers' form. */
    public void setCurrentDate(Date date, boolean shouldNotify) {
        if (date == null) return;
        // Takes the instant's calendar day in zoneId, which for a time near midnight can differ
        // from the day in the device zone.
        selectedDate = Instant.ofEpochMilli(date.getTime()).atZone(zoneId).toLocalDate();
        shownMonth = selectedDate.withDayOfMonth(1);
        render();
    }

    public void setFirstDayOfWeek(DayOfWeek day) {
        firstDayOfWeek = day;
        render();
    }

    public void setCalendarBackgroundColor(int color) {
        calendarBackgroundColor = color;
        render();
    }

    public void setCalenderTextColor(int color) {
        textColor = color;
        render();
    }

    public void setCurrentDayBackgroundColor(int color) {
        currentDayBackgroundColor = color;
        render();
    }

    public void setCurrentDayTextColor(int color) {
        currentDayTextColor = color;
        render();
    }

    public void setCurrentSelectedDayBackgroundColor(int color) {
        selectedDayBackgroundColor = color;
        render();
    }

    public void setCurrentSelectedDayTextColor(int color) {
        selectedDayTextColor = color;
        render();
    }

    public void setOtherMonthDayTextColor(int color) {
        otherMonthDayTextColor = color;
        render();
    }

    /**
     * Midnight at the start of the day in zoneId; atStartOfDay picks the earliest valid time when
     * a gap skips midnight. setCurrentDate maps the result back to the same day.
     */
    private Date toDate(LocalDate date) {
        return new Date(date.atStartOfDay(zoneId).toInstant().toEpochMilli());
    }

    private void scrollMonth(int months) {
        // Moves only the shown month; the selection stays highlighted wherever it appears in the
        // grid.
        shownMonth = shownMonth.plusMonths(months);
        render();
        // Reports the first of the new month after the re-render.
        if (listener != null) listener.onMonthScroll(toDate(shownMonth));
    }

    private void render() {
        removeAllViews();
        setBackgroundColor(calendarBackgroundColor);
        LinearLayout header = row();
        header.addView(cell("\u2039", textColor, 0, v -> scrollMonth(-1)));
        // Weight 5 against the arrows' 1 each gives the title five sevenths of the header width.
        header.addView(cell(shownMonth.getMonth().getDisplayName(TextStyle.FULL, locale) + " " + shownMonth.getYear(), textColor, 0, null), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(cell("\u203A", textColor, 0, v -> scrollMonth(1)));
        addView(header);

        LinearLayout names = row();
        for (int i = 0; i < 7; i++) {
            // plus wraps round the week, so starting from SUNDAY the initials run Sunday through
            // Saturday.
            names.addView(cell(firstDayOfWeek.plus(i).getDisplayName(TextStyle.NARROW, locale), textColor, 0, null));
        }
        addView(names);

        LocalDate today = LocalDate.now(zoneId);
        // The grid starts on the week-start day on or before the 1st; a month beginning on a
        // Wednesday, with Monday as the start, opens with the previous month's last Monday and
        // Tuesday.
        LocalDate day = shownMonth.with(TemporalAdjusters.previousOrSame(firstDayOfWeek));
        // Six weeks always fit: at most six lead-in days plus 31 days is 37, under 42, and the
        // remaining cells show the next month.
        for (int week = 0; week < 6; week++) {
            LinearLayout days = row();
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                final LocalDate date = day;
                boolean selected = date.equals(selectedDate);
                boolean current = date.equals(today);
                // Order is selected, then today, then ordinary text for days of the shown month
                // and the muted colour for the rest.
                int text = selected ? selectedDayTextColor : current ? currentDayTextColor
                        : date.getMonth() == shownMonth.getMonth() ? textColor : otherMonthDayTextColor;
                int background = selected ? selectedDayBackgroundColor : current ? currentDayBackgroundColor : 0;
                // Tapping a day of the previous or next month selects it but leaves shownMonth
                // where it was.
                days.addView(cell(String.valueOf(date.getDayOfMonth()), text, background, v -> {
                    selectedDate = date;
                    render();
                    // Reports the tapped day as its start in zoneId, after the redraw.
                    if (listener != null) listener.onDayClick(toDate(date));
                }));
            }
            addView(days);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color, int backgroundColor, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        // setPadding takes raw pixels, not dp.
        view.setPadding(0, 8, 0, 8);
        if (backgroundColor != 0) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(backgroundColor);
            view.setBackground(circle);
        }
        // The title and weekday cells pass null and get no click listener.
        if (onClick != null) view.setOnClickListener(onClick);
        // Weight 1 shares a row equally; addView with its own params, as used for the title,
        // replaces these.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }
}
