/*
 * Rebuilds its whole row of child views on each change. Each setter of zone, colour or week start,
 * and each tap, clears the children and calls render. render adds nine equal-width cells: an
 * arrow, seven days and another arrow. selectedDate is the only position state: the shown week is
 * derived from it with previousOrSame(weekStartDay), so both a day tap and an arrow move go
 * through it. selectParticularDate reports to no listener.
 */
package com.nordevio.datepicker.datePickerLegacy;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.TemporalAdjusters;

import java.util.Locale;

/**
 * A strip of the seven days of one week, from the week's start day, between arrows to the previous
 * and next week. Tapping a day selects it and reports it; an arrow moves a week and reports the
 * new week's first day.
 */
public class WeekDatePicker extends LinearLayout {

    public interface OnDateSelected {
        void onDateSelected(LocalDate date);
    }

    public interface OnWeekChanged {
        /**
         * Receives the first day of the newly shown week.
         */
        void onItemSelected(LocalDate firstDay);
    }

    private ZoneId zoneId = ZoneId.systemDefault();
    private DayOfWeek weekStartDay = DayOfWeek.MONDAY;
    /**
     * Starts as today in the system zone; zoneId is declared first because field initialisers run
     * in textual order.
     */
    private LocalDate selectedDate = LocalDate.now(zoneId);
    private OnDateSelected onDateSelectedListener;
    private OnWeekChanged onWeekChangedListener;
    /**
     * Default palette until setColor replaces it; render reads every colour from it on each pass.
     */
    private WeekDatePickerColor color = new WeekDatePickerColor(0xFF212121, 0xFFFFFFFF, 0xFF2C4BB4,
            0xFF212121, 0xFFE3E8FA, 0xFFEEEEEE, 0xFFFFFFFF);

    public WeekDatePicker(Context context) {
        this(context, null);
    }

    public WeekDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Runs after the field initialisers, so the new view shows the current week at once.
        render();
    }

    /**
     * Changes only which day counts as today; the selected date is kept.
     */
    public void setLocale(ZoneId zone) {
        zoneId = zone;
        render();
    }

    public void setOnDateSelectedListener(OnDateSelected listener) {
        onDateSelectedListener = listener;
    }

    public void setOnWeekChangedListener(OnWeekChanged listener) {
        onWeekChangedListener = listener;
    }

    public void setColor(WeekDatePickerColor pickerColor) {
        color = pickerColor;
        render();
    }

    public void setWeekStartDay(DayOfWeek day) {
        weekStartDay = day;
        render();
    }

    /** Shows the week of [date] with it selected, without telling the listeners. */
    public void selectParticularDate(LocalDate date) {
        if (date == null) return;
        selectedDate = date;
        render();
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    private LocalDate weekStart() {
        // With weekStartDay MONDAY, a selected Thursday gives the Monday three days before, and a
        // selected Monday gives itself.
        return selectedDate.with(TemporalAdjusters.previousOrSame(weekStartDay));
    }

    /**
     * The selection jumps to the new week's first day; for example moveWeek(-1) from a Thursday,
     * with Monday as the start, selects the Monday ten days earlier.
     */
    private void moveWeek(int weeks) {
        LocalDate firstDay = weekStart().plusWeeks(weeks);
        selectedDate = firstDay;
        render();
        // The listener runs after render, so getSelectedDate already returns the new first day.
        if (onWeekChangedListener != null) onWeekChangedListener.onItemSelected(firstDay);
    }

    private void render() {
        // Old cells are dropped on every pass; each click lambda captures the dates of the pass
        // that made it.
        removeAllViews();
        setBackgroundColor(color.getBackgroundColor());
        addView(cell("\u2039", color.getTextColor(), 0, v -> moveWeek(-1)));
        LocalDate today = LocalDate.now(zoneId);
        LocalDate day = weekStart();
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            // Copied to a final local because day changes each iteration and a lambda can capture
            // only effectively final values.
            final LocalDate date = day;
            boolean selected = date.equals(selectedDate);
            boolean current = date.equals(today);
            // Selection outranks today, so a selected today shows the selected colours.
            int text = selected ? color.getSelectedDayTextColor() : current ? color.getCurrentDayTextColor() : color.getTextColor();
            int background = selected ? color.getSelectedDayBackgroundColor() : current ? color.getCurrentDayBackgroundColor() : 0;
            String label = date.getDayOfWeek().getDisplayName(TextStyle.NARROW, Locale.getDefault()) + "\n" + date.getDayOfMonth();
            addView(cell(label, text, background, v -> {
                selectedDate = date;
                render();
                // The listener fires after the strip has been redrawn with the new selection.
                if (onDateSelectedListener != null) onDateSelectedListener.onDateSelected(date);
            }));
        }
        addView(cell("\u203A", color.getTextColor(), 0, v -> moveWeek(1)));
    }

    private TextView cell(String text, int textColor, int backgroundColor, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        // Only a non-zero colour gets the oval; otherwise the cell has no background and the
        // strip's colour shows through.
        if (backgroundColor != 0) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(backgroundColor);
            view.setBackground(circle);
        }
        view.setOnClickListener(onClick);
        // Zero width with weight 1 shares the row equally among the nine cells.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }
}
