/*
 * Both the portrait and the landscape working-hours screens share this listener, and screen's
 * runtime type picks which one is acted on. A which of 0 saves through that screen's presenter,
 * passing its sign-up flag. Any other which passes the clicked view to that screen's static
 * time-field handler.
 */
package com.obmelin.setmore.ui;

import android.view.View;

/**
 * The working hours screens' save button (which 0) and a time field (1): the week is sent, or the
 * picker opens on that day's time.
 */
final class ActionClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    ActionClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // A screen of neither type does nothing for any value of which.
        if (which == 0 && screen instanceof WorkingHoursActivity) {
            WorkingHoursActivity activity = (WorkingHoursActivity) screen;
            activity.presenter.save(activity.isSignup);
        } else if (which == 0 && screen instanceof WorkingHoursActivityLandscape) {
            WorkingHoursActivityLandscape activity = (WorkingHoursActivityLandscape) screen;
            activity.presenter.save(activity.isSignUp);
        } else {
            if (screen instanceof WorkingHoursActivity) {
                WorkingHoursActivity.onTimeFieldClicked((WorkingHoursActivity) screen, view);
            } else if (screen instanceof WorkingHoursActivityLandscape) {
                WorkingHoursActivityLandscape.onTimeFieldClicked((WorkingHoursActivityLandscape) screen, view);
            }
        }
    }
}
