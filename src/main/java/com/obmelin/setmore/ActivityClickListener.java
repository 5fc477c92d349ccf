/*
 * Click handler that, when the BaseActivity permits closing, tints the view with id layout using
 * the dark primary color and then closes the activity through DialogHelper.
 */
package com.obmelin.setmore;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import dialogs.DialogHelper;

import base.BaseActivity;

final class ActivityClickListener implements View.OnClickListener {
    final Activity activity;

    ActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The cast requires the activity passed in to be a BaseActivity; any other Activity throws
        // ClassCastException on click.
        if (((BaseActivity) this.activity).canClose()) {
            this.activity.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorPrimaryDark));
            new DialogHelper().closeActivity(this.activity);
        }
    }
}
