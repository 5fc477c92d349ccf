package com.obmelin.setmore.customevent.appointment.ui

import android.app.Dialog
import android.view.View

/** The confirming button of the external event's delete dialog: the delete goes ahead. */
class SavePolicyAndExitListener(
    private val dialog: Dialog,
    private val activity: ExternalEventActivity,
    private val which: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onDeleteConfirmed(dialog, activity)
    }
}
