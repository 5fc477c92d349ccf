package com.obmelin.setmore.ui;

import android.view.View;

/**
 * The working hours screens' back button (which 1) and a time field (0): the screen is left, asking
 * first when hours are unsaved, or the picker opens on that day's time.
 */
final class OpenClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    OpenClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 1 && screen instanceof WorkingHoursActivity) {
            WorkingHoursActivity.onBackButtonClicked((WorkingHoursActivity) screen);
        } else if (which == 1 && screen instanceof WorkingHoursActivityLandscape) {
            WorkingHoursActivityLandscape.onBackTapped((WorkingHoursActivityLandscape) screen);
        } else {
            if (screen instanceof WorkingHoursActivity) {
                WorkingHoursActivity.onTimeFieldClicked((WorkingHoursActivity) screen, view);
            } else if (screen instanceof WorkingHoursActivityLandscape) {
                WorkingHoursActivityLandscape.onTimeFieldClicked((WorkingHoursActivityLandscape) screen, view);
            }
        }
    }
}
