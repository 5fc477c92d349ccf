package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Intent
import android.view.View

/** "Start a conversation" of the message choice: opens the SMS app with an empty message. */
internal class StartConversationListener(
        private val fragment: AppointmentDetailViewFragment,
        private val dialog: Dialog,
        private val sendIntent: Intent) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.startActivity(sendIntent)
    }
}
