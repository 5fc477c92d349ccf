/*
 * Once the prompt closes, it shows the loader and runs the server delete on a new thread. Only a
 * "Response" of "Success", in any case and trimmed, counts as success. On success the local row is
 * removed on that same thread. Back on the UI thread, the loader goes away and the screen either
 * closes with dataSetUpdated true or shows the failure message.
 */
package com.obmelin.setmore.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obmelin.setmore.util.CommonUtilities;
import com.obmelin.setmore.util.ResourceUtilities;
import com.obmelin.setmore.database.ResourceTable;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * The yes button of "Delete this customer?": deletes the customer on the server, then from the
 * local store, and closes the detail with RESULT_OK; a failure is shown and the screen stays.
 */
class DeleteCustomerClickListener implements View.OnClickListener {

    private final ActionListener actions;
    private final Dialog dialog;

    DeleteCustomerClickListener(ActionListener actions, Dialog dialog) {
        this.actions = actions;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The cast assumes the prompt was opened on the customer detail screen.
        final CustomerDetailActivtiyNew screen = (CustomerDetailActivtiyNew) CustomerDialogs.activityOf(dialog);
        // The key is read on the UI thread before the work starts.
        final String key = screen.customerKey;
        actions.showLoader(screen.remoteStrings.getString("delete"));
        new Thread(() -> {
            HashMap<String, Object> customer = new HashMap<>();
            customer.put("resourceKey", key);
            boolean deleted;
            try {
                Object response = new CommonUtilities().parseJsonReturnHashMap(new ResourceUtilities().deleteCustomer(customer, screen)).get("Response");
                // For example, " success " counts as deleted, while a missing response or "Failed"
                // does not.
                deleted = response != null && "Success".equalsIgnoreCase(response.toString().trim());
            } catch (Exception e) {
                // Any exception, a parse failure included, counts as not deleted, so local data is
                // kept.
                deleted = false;
            }
            // The local store changes only after the server confirms the delete.
            if (deleted) {
                ArrayList<String> keys = new ArrayList<>();
                keys.add(key);
                new ResourceTable(screen).deleteCustomerByKeys(keys);
            }
            final boolean done = deleted;
            screen.runOnUiThread(() -> {
                actions.hideLoader();
                if (done) {
                    Intent result = new Intent();
                    result.putExtra("dataSetUpdated", true);
                    screen.setResult(Activity.RESULT_OK, result);
                    screen.finish();
                } else {
                    actions.showMessage(screen.remoteStrings.getString("something_went_wrong"), "failure", "");
                }
            });
        }).start();
    }
}
