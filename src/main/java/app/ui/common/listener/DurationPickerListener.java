package app.ui.common.listener;

/**
 * A screen that asks for a duration: DialogHelper.showDurationPicker hands it the hours and
 * minutes picked.
 */
public interface DurationPickerListener {

    void onDurationPicked(int hours, int minutes);
}
