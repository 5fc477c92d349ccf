package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The button of the assign-services screen's leave prompt that leaves without saving: the prompt
 * closes and so does the screen.
 */
public class LeaveWithoutSavingClickListener implements View.OnClickListener {

    private final AssignStaffServices screen;
    private final Dialog dialog;

    public LeaveWithoutSavingClickListener(AssignStaffServices screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.finishWithResult();
    }
}
