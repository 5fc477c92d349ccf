/*
 * Builds a bottom sheet confirming a delete: the dialog shows the delete_bottom_sheet layout, its
 * delete view runs onDeleteClick and then closes the sheet, and the dialog is returned unshown for
 * the caller to show.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import android.app.Activity
import android.widget.TextView
import com.nordevio.paymentplugin.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheet {

    fun deleteBottomSheet(
        context: Activity,
        onDeleteClick: () -> Unit,

        ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        val bottomSheetView =
            context.layoutInflater.inflate(
                R.layout.delete_bottom_sheet,
                null
            )


        val delete = bottomSheetView.findViewById<TextView>(R.id.delete)

        // Opens the sheet fully expanded each time it is shown, not at its default collapsed
        // height.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.behavior
            bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
        }


        // The caller's action runs first, then the sheet closes itself, so callers need not
        // dismiss it.
        delete.setOnClickListener {
            onDeleteClick()
            dialog.dismiss()
        }


        dialog.setOnCancelListener { dialog.dismiss() }
        dialog.setCancelable(true)
        dialog.setContentView(bottomSheetView)

        return dialog
    }


}
