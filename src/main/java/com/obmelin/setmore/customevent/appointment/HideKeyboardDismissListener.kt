/*
 * On click, hides the soft keyboard through the window token of the given EditText, then dismisses
 * the dialog.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

internal class HideKeyboardDismissListener (
        private val manager: InputMethodManager,
        private val text: EditText,
        private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // A flags value of 0 sets no extra conditions on hiding.
        manager.hideSoftInputFromWindow(text.windowToken, 0)
        dialog.dismiss()
    }
}
