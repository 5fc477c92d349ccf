/*
 * Finds the activity behind a dialog by unwrapping ContextWrapper layers of its context until an
 * Activity turns up.
 */
package com.obmelin.setmore.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/** The screen that a customer prompt was opened on. */
final class CustomerDialogs {

    private CustomerDialogs() {
    }

    static Activity activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        // The loop stops at the first Activity or at a context that is not a wrapper; the cast
        // assumes the first case.
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }
}
