/*
 * Forwards each call to the given producer, so the owner is looked up again every time.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
