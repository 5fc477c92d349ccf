package com.obmelin.setmore.ui;

import android.view.View;

/**
 * A time field of the working hours screens: the picker opens on that day's start or end time.
 */
final class FinishClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    FinishClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (screen instanceof WorkingHoursActivity) {
            WorkingHoursActivity.onTimeFieldClicked((WorkingHoursActivity) screen, view);
        } else if (screen instanceof WorkingHoursActivityLandscape) {
            WorkingHoursActivityLandscape.onTimeFieldClicked((WorkingHoursActivityLandscape) screen, view);
        }
    }
}
