package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Intent
import android.view.View

/** "Configure" of the no-payment-gateway prompt: closes it and opens the payment settings, where a gateway is set up. */
internal class ConfirmDialogListener(
        private val fragment: AppointmentDetailViewFragment,
        private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.startActivity(Intent(fragment.requireContext(), com.obmelin.setmore.ui.PaymentSettingsActivity::class.java))
    }
}
