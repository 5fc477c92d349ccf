/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on the first call
 * only.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
