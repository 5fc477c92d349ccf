/*
 * Opens a 12-hour time picker preset from a minutes-since-midnight value.
 */
package com.nordevio.workinghours_module.utilities

import android.app.TimePickerDialog
import android.content.Context

class Dialogs {

    fun showTimePicker(
        context: Context,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener,
        time: Int
    ) {
        // E.g. 510 gives hour 8, minute 30; the false argument selects 12-hour display.
        val minute = time % 60
        val hour = time / 60
        TimePickerDialog(context, onTimeSetListener, hour, minute, false).show()
    }

}
