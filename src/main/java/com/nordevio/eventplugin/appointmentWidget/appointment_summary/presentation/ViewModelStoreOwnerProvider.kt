/*
 * Wraps an owner producer as a function, calling it again on every invocation.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
