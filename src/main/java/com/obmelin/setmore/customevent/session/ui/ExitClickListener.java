package com.obmelin.setmore.customevent.session.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The yes button of the session flow's quit dialog: the dialog closes and the flow is left.
 */
final class ExitClickListener implements View.OnClickListener {

    private final CreateSessionAppointmentActivity activity;
    private final Dialog dialog;

    ExitClickListener(CreateSessionAppointmentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        CreateSessionAppointmentActivity.leave(activity);
    }
}
