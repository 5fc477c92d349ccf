/*
 * Click handler that closes its given dialog by dismissing it on any click.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.view.View

internal class DismissClickListener (
        private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
