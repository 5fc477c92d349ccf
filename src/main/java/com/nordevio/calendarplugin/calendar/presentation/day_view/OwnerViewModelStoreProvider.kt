/*
 * Returns the view-model store of an owner held in a Lazy, resolving the owner the first time this
 * is invoked.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

private class OwnerViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
