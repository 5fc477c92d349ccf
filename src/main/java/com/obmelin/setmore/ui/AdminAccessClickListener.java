package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Clicks of the access rows: which tells the screen, and the click runs that screen's step.
 */
public class AdminAccessClickListener implements View.OnClickListener {

    private final Object screen;
    private final int which;

    public AdminAccessClickListener(Object screen, int which) {
        this.screen = screen;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 2:
                // the login restrictions screen: a restricted account goes back to the start screen
                Activity activity = (Activity) screen;
                activity.startActivity(new Intent(activity, StartActivity.class));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
