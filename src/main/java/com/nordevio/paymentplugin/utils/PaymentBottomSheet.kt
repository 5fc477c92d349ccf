/*
 * Builds a bottom sheet offering two booking payment choices, full collection or optional payment.
 * Tapping either option passes that option's visible label text to the caller's callback and then
 * closes the sheet. The caller gets the dialog back and must show it.
 */
package com.nordevio.paymentplugin.utils

import android.app.Activity
import android.widget.TextView
import com.nordevio.paymentplugin.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object PaymentBottomSheet {
    fun showCustomBookingBottomSheet(context: Activity, onClick: (String) -> Unit): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        val view = context.layoutInflater.inflate(R.layout.customer_booking_bottomsheet, null)
        val grid1 = view.findViewById<TextView>(R.id.txt_collect_full_payment)
        val grid2 = view.findViewById<TextView>(R.id.txt_payment_is_optional)
        // The tags are set here but are not what the callback receives; onClick gets the displayed
        // text.
        grid1.tag = "payment_full"
        grid2.tag = "payment_optional"
        grid1.setOnClickListener {
            onClick(grid1.text.toString())
            dialog.dismiss()
        }
        grid2.setOnClickListener {
            onClick(grid2.text.toString())
            dialog.dismiss()
        }
        dialog.setContentView(view)
        return dialog
    }
}
