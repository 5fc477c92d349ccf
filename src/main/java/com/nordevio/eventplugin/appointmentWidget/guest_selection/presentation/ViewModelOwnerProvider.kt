/*
 * Calls ownerProducer each time, so the owner is produced anew on every call and not kept here.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
