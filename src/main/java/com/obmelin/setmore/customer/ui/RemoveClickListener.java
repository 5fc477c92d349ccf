package com.obmelin.setmore.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;


/**
 * The yes button of "Remove this customer from the appointment?": the prompt closes and the
 * customer detail goes back to the appointment with "removeCustomer" = "true", which clears the
 * appointment's customer.
 */
class RemoveClickListener implements View.OnClickListener {

    private final ActionListener actions;
    private final Dialog dialog;

    RemoveClickListener(ActionListener actions, Dialog dialog) {
        this.actions = actions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Activity screen = CustomerDialogs.activityOf(dialog);
        Intent result = new Intent();
        result.putExtra("removeCustomer", "true");
        screen.setResult(Activity.RESULT_OK, result);
        screen.finish();
    }
}
