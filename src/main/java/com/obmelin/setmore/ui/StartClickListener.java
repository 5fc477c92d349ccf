package com.obmelin.setmore.ui;

import android.view.View;

/**
 * A time field of the working hours screens (which 0, 1): the picker opens on that day's time. The
 * days of a user without the working hours access (which 2): a message says they can't be changed.
 */
final class StartClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    StartClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        if (which == 2) {
            android.app.Activity activity = (android.app.Activity) screen;
            new dialogs.DialogHelper().showMessage(config.RemoteConfigHolder.mFirebaseRemoteConfig.getString("unable_to_update_hours"),
                    "failure", activity, "");
        } else {
            if (screen instanceof WorkingHoursActivity) {
                WorkingHoursActivity.onTimeFieldClicked((WorkingHoursActivity) screen, view);
            } else if (screen instanceof WorkingHoursActivityLandscape) {
                WorkingHoursActivityLandscape.onTimeFieldClicked((WorkingHoursActivityLandscape) screen, view);
            }
        }
    }
}
