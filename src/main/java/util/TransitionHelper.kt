package util

import android.app.Activity
import dialogs.DialogHelper

/**
 * Screen transitions of the legacy editors.
 */
class TransitionHelper {
    /** Leaves the screen the way back does. */
    fun closeActivity(activity: Activity) {
        DialogHelper().closeScreen(activity)
    }
}
