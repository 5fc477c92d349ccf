/*
 * Calls the producer again on every invocation, so no owner instance is cached here.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerGetter(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    public override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
