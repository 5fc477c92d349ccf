package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The "leave" button of the in-app notification screen's not-saved prompt: the prompt closes and
 * the screen leaves without saving.
 */
final class SaveConfirmListener implements View.OnClickListener {
    final InAppNotificationActivity activity;
    final Dialog dialog;

    SaveConfirmListener(InAppNotificationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        InAppNotificationActivity.exitScreen(activity);
    }
}
