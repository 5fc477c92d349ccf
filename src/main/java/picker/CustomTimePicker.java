package picker;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The hour and minute picker of the legacy screens, opened on the given values.
 */
public class CustomTimePicker extends TimePickerDialog {

    public CustomTimePicker(Context context, OnTimeSetListener listener, int hour, int minute,
                            boolean is24HourView, boolean cancelOnTouchOutside) {
        super(context, listener, hour, minute, is24HourView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    // The event editor hands a listener of the hour and minute only.
    public CustomTimePicker(Context context, final kotlin.jvm.functions.Function2<? super Integer, ? super Integer, kotlin.Unit> listener,
                            int hour, int minute, boolean is24HourView, boolean cancelOnTouchOutside) {
        this(context, (view, hourOfDay, min) -> listener.invoke(hourOfDay, min), hour, minute, is24HourView, cancelOnTouchOutside);
    }
}
