package listeners

import android.app.Dialog
import android.view.View

/** Closes a dialog; [which] names the calling dialog. */
class DismissDialogListener(private val dialog: Dialog, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
