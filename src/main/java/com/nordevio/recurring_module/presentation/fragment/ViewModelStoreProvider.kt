/*
 * Returns the ViewModelStore of the owner held in a Lazy, and resolves that owner if it has not
 * been accessed yet.
 */
package com.nordevio.recurring_module.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
