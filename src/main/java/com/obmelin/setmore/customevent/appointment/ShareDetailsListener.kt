package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Intent
import android.view.View

/** "Share appointment details" of the message choice: opens the SMS app with [details] as the message. */
internal class ShareDetailsListener(
        private val fragment: AppointmentDetailViewFragment,
        private val sendIntent: Intent,
        private val details: String,
        private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        sendIntent.putExtra("sms_body", details)
        fragment.startActivity(sendIntent)
    }
}
