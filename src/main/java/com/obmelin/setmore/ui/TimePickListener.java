package com.obmelin.setmore.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Hands the slot length picked as hours and minutes to the slot screen.
 */
final class TimePickListener implements TimePickerDialog.OnTimeSetListener {
    final AppointmentsSlotsActivity activity;

    TimePickListener(AppointmentsSlotsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        AppointmentsSlotsActivity.applySelectedSlot(activity, hour, minute);
    }
}
