/*
 * Builds a new GuestSelectionNewViewModelFactory on every call; no factory is cached or shared
 * between calls.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

private object GuestSelectionViewModelFactoryProvider : () -> GuestSelectionNewViewModelFactory {
    override fun invoke(): GuestSelectionNewViewModelFactory {
        return GuestSelectionNewViewModelFactory()
    }
}
