package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/** A prompt's contact-support button: the prompt closes and the support message form opens. */
public class ContactSupportClickListener implements View.OnClickListener {

    private final TimeZoneActivity screen;
    private final Dialog dialog;

    public ContactSupportClickListener(TimeZoneActivity screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.startActivity(new Intent(screen, FeedbackActivity.class));
    }
}
