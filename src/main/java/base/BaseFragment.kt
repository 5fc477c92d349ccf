package base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import dialogs.DialogHelper

/**
 * Base of the legacy booking-flow fragments: status messages shown in the host's status dialog,
 * and the resume hook that puts away a keyboard left open by the previous screen.
 */
open class BaseFragment : Fragment() {

    /** Tells the user how an action ended ("success" or "failure"). */
    open fun showFailure(msg: String, status: String?, title: String?) {
        DialogHelper().showStatusDialog(msg, status, requireActivity(), title)
    }

    /** Shows an already localized message. */
    open fun showLocalizedMessage(message: String) {
        DialogHelper().showStatusDialog(message, "failure", requireActivity(), "")
    }

    /** Called by a screen when it comes back to the front. */
    fun onScreenResumed() {
        val focus = activity?.currentFocus ?: return
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    fun handleResume() = onScreenResumed()

    fun reload() = onScreenResumed()

    /** A screen's data was asked to refresh: the screen starts over from its first state. */
    open fun onRefreshRequested() {
        onScreenResumed()
    }

    /** Whether the device is online, asked before a screen calls the server. */
    open fun isNetworkAvailable(): Boolean = util.NetworkUtils.isNetworkAvailable(requireContext())

    /** The screen came back to the front; same as [onScreenResumed]. */
    fun refresh() = onScreenResumed()

    /** Tells the user that the server could not be reached. */
    open fun showNetworkError(message: String?, timeStamp: String?, content: String?) {
        DialogHelper().showStatusDialog(message ?: "", timeStamp, requireActivity(), content)
    }
}
