/*
 * Forwards to the wrapped owner producer, calling it again on each invoke instead of caching its
 * result.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
