package com.obmelin.setmore.widget;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A scrolling picker for one part of a time of day: type "hour" picks 1 to 12, "minutes" 00 to
 * 59, and "am_pm" AM or PM.
 */
public class TimeScrollPickerView extends NumberPicker {

	public TimeScrollPickerView(Context context, String type) {
		super(context);
		String[] values;
		if ("hour".equals(type)) {
			values = new String[12];
			for (int i = 0; i < 12; i++)
				values[i] = String.valueOf(i + 1);
		} else if ("minutes".equals(type)) {
			values = new String[60];
			for (int i = 0; i < 60; i++)
				values[i] = String.format("%02d", i);
		} else {
			values = new String[] { "AM", "PM" };
		}
		setMinValue(0);
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
	}
}
