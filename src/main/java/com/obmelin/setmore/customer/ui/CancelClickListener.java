package com.obmelin.setmore.customer.ui;

import android.app.Dialog;
import android.view.View;

/** The no button of the customer detail's prompts: the prompt closes and nothing changes. */
class CancelClickListener implements View.OnClickListener {

    private final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
