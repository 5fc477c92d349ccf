/*
 * Adapts an owner-producing function to a function type, and each call is passed straight to
 * ownerProducer.
 */
package com.nordevio.recurring_module.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
