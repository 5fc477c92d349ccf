package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

/** The time zone screen's save prompt: the prompt closes and the picked zone is sent. */
public class ConfirmTimeZoneClickListener implements View.OnClickListener {

    private final TimeZoneActivity screen;
    private final Dialog dialog;

    public ConfirmTimeZoneClickListener(TimeZoneActivity screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.new SaveTimeZoneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
