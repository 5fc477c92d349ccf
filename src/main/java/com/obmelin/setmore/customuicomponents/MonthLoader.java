package com.obmelin.setmore.customuicomponents;

import com.braledor.library.jdo.WeekViewEvent;

import java.util.Calendar;
import java.util.List;

/**
 * Feeds WeekView its events one month at a time. A period is a month counted from year 0
 * (year * 12 + month); the fraction says how far into that month a day lies.
 */
public class MonthLoader {

	/** Hands WeekView the events of one month (month 1 to 12). */
	public interface MonthChangeListener {
		List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
	}

	private final MonthChangeListener onMonthChangeListener;

	public MonthLoader(MonthChangeListener listener) {
		this.onMonthChangeListener = listener;
	}

	public double getPeriodIndex(Calendar instance) {
		return instance.get(Calendar.YEAR) * 12
				+ instance.get(Calendar.MONTH)
				+ (instance.get(Calendar.DAY_OF_MONTH) - 1) / (double) instance.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public List<? extends WeekViewEvent> getEvents(int periodIndex) {
		return onMonthChangeListener.onMonthChange(periodIndex / 12, periodIndex % 12 + 1);
	}
}
