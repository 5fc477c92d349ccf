/*
 * Wraps another ViewModelStoreOwner producer and calls it anew on every invoke, returning whatever
 * it returns then.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
        private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
