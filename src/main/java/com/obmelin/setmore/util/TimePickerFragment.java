package com.obmelin.setmore.util;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A time picker opening at the current time. It uses the 12- or 24-hour format from the device
 * setting.
 */
public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		Calendar lCal = Calendar.getInstance();
		int hour = lCal.get(Calendar.HOUR_OF_DAY);
		int minute = lCal.get(Calendar.MINUTE);

		// Create a new instance of TimePickerDialog and return it
		TimePickerDialog lTimePicker = new TimePickerDialog(getActivity(), this,
				hour, minute, DateFormat.is24HourFormat(getActivity()));

		// An empty title keeps the dialog from showing title text.
		lTimePicker.setTitle("");
		return lTimePicker;
	}

	/**
	 * The chosen time is only logged; nothing else receives it.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Do something with the time chosen by the user

		Log.e("", hourOfDay + "   " + minute);
	}
}
