/*
 * Returns the view model store of the owner, reading owner.value, which resolves the Lazy if that
 * has not yet happened.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

private class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
