package com.obmelin.setmore.ui;

import android.app.Activity;
import android.view.View;

import helpers.ActivityNavigator;

/**
 * Clicks of the working hours and staff screens: which tells the screen, and the click runs that
 * screen's step.
 */
public class WorkHoursClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public WorkHoursClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 1:
                // the request-more-staff prompt: more staff come with a plan upgrade
                Activity activity = (Activity) screen;
                ActivityNavigator.navigate(activity, 0, "staff");
                activity.finish();
                break;
            default:
                break;
        }
    }
}
