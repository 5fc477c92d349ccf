/*
 * Click handler that dismisses the dialog it was built with, whichever view is clicked.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.view.View

internal class CloseClickListener (
        private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
