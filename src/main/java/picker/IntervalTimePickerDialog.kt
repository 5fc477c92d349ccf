package picker

import android.app.TimePickerDialog
import android.content.Context

/**
 * The time and duration picker of the time-off editor: a time picker whose minutes the screen
 * snaps to five-minute steps. As a duration picker it shows hours and minutes on a 24-hour dial.
 */
class IntervalTimePickerDialog(
    context: Context,
    listener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean,
    isDuration: Boolean,
) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView || isDuration) {
    init {
        if (isDuration) setTitle("Duration")
    }
}
