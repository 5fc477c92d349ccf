package listeners;

import android.widget.CompoundButton;

import com.obmelin.setmore.ui.WorkingHoursActivity;
import com.obmelin.setmore.ui.WorkingHoursActivityLandscape;

/**
 * The Sunday switch of the working hours screens: the day's row is dimmed or restored and the
 * save state rechecked.
 */
public class SundayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final Object screen;
    private final int which;

    public SundayCheckedListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (screen instanceof WorkingHoursActivity) {
            WorkingHoursActivity.onSundayToggled((WorkingHoursActivity) screen);
        } else if (screen instanceof WorkingHoursActivityLandscape) {
            WorkingHoursActivityLandscape.onSundayToggled((WorkingHoursActivityLandscape) screen);
        }
    }
}
