/*
 * Decides what a back press does on the event summary screen. It asks before leaving an edited or
 * cloned event, and otherwise clears the shared edit and clone flags and leaves directly.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.activity.OnBackPressedCallback

internal class EventSummaryBackPressedCallback(
    private val state: EventState,
    val fragment: EventSummaryFragment,
) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The callback is created enabled, so while the loader shows a back press is taken here
        // and does nothing.
        if (!state.loaderVisibility.isVisible) {
            if (fragment.eventSummaryViewModel.isEventStateChanged()) {
                fragment.showDiscardOrLeaveDialogWithEditCheck()
            } else if (fragment.eventSummaryViewModel.isClone) {
                fragment.showDiscardOrLeaveDialogWithoutEditCheck()
            } else {
                fragment.appointmentSharedViewModel.isEdit = false
                fragment.appointmentSharedViewModel.isClone = false
                fragment.checkAndNavigate()
            }
        }
    }
}
