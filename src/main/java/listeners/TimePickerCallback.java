package listeners;

import com.braledor.library.jdo.TimePickerJDO;

/**
 * Gets the break times picked in DialogHelper's time picker; index is the row it replaces, -1 for
 * a new one.
 */
public interface TimePickerCallback {
    void onTimeSelected(TimePickerJDO timeframe, int index);
}
