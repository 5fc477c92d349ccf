package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import contract.StaffDetailView;

/**
 * The yes button of the staff detail screen's delete prompt: the prompt closes and, online, the
 * screen's presenter deletes the staff member; offline the screen says so.
 */
final class DeleteStaffListener implements View.OnClickListener {

    private final StaffDetailView view;
    private final Dialog dialog;

    DeleteStaffListener(StaffDetailView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The prompt was made on the screen: its context wraps the screen.
        Context context = dialog.getContext();
        while (!(context instanceof StaffDetailAcitivityNew) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof StaffDetailAcitivityNew))
            return;
        StaffDetailAcitivityNew screen = (StaffDetailAcitivityNew) context;
        if (util.NetworkUtils.isOnline(screen))
            screen.presenter.deleteStaff();
        else
            view.showMessage(screen.localizer.getString("no_network"), "failure", "");
    }
}
