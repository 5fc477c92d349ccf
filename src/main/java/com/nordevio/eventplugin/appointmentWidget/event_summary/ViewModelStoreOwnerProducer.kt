/*
 * Calls the given producer and casts its result to ViewModelStoreOwner, failing for null or any
 * other type.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
