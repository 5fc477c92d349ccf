/*
 * Returns the ViewModelStore of the lazily resolved owner, where the first invoke forces
 * ownerDelegate and later calls reuse that owner.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
