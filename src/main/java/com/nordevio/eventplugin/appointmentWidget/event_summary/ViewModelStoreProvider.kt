/*
 * Returns the view-model store of the lazily resolved owner, resolving that owner on the first
 * call.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

internal class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
