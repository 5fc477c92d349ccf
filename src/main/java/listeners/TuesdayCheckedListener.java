package listeners;

import android.widget.CompoundButton;

import com.obmelin.setmore.ui.WorkingHoursActivity;
import com.obmelin.setmore.ui.WorkingHoursActivityLandscape;

/**
 * The Tuesday switch of the working hours screens: the day's row is dimmed or restored and the
 * save state rechecked.
 */
public class TuesdayCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final Object screen;
    private final int which;

    public TuesdayCheckedListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (screen instanceof WorkingHoursActivity) {
            WorkingHoursActivity.onTuesdayToggled((WorkingHoursActivity) screen);
        } else if (screen instanceof WorkingHoursActivityLandscape) {
            WorkingHoursActivityLandscape.onTuesdayToggled((WorkingHoursActivityLandscape) screen);
        }
    }
}
