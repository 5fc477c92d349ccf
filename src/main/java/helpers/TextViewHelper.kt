package helpers

import android.widget.TextView

/** Puts a value in a text view; a missing value shows as empty. */
object TextViewHelper {
    @JvmStatic
    fun setTextValue(view: TextView, value: String?) {
        view.text = value ?: ""
    }
}
