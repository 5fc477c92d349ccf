package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.view.View

internal class CancelClickListener (
        private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // cancel() also fires the dialog's cancel listener, then dismisses it.
        dialog.cancel()
    }

    // The slot screen also names which of its buttons this is.
    constructor(dialog: Dialog, which: Int) : this(dialog)
}
