/*
 * Handles one-off SharedSlotsAction events from the view model, either showing an error toast or
 * opening an intent chooser and then leaving the screen.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.navigation.fragment.findNavController

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.action.SharedSlotsAction
import com.nordevio.contactmodule.domain.utils.showToast

import kotlinx.coroutines.flow.FlowCollector

internal class SharedSlotsActionCollector(private val fragment: ShareCalendarSlotFragment) :
    FlowCollector<SharedSlotsAction> {

    override suspend fun emit(action: SharedSlotsAction) {
        when (action) {
            is SharedSlotsAction.ShowError -> fragment.context?.showToast(action.message)
            is SharedSlotsAction.ShowIntentChooser -> {
                fragment.openIntentChooser(action)
                // Navigation up runs only after openIntentChooser has been called, so the chooser
                // is launched before this screen is popped.
                fragment.findNavController().navigateUp()
            }
        }
    }
}
