/*
 * Wraps an owner lambda so that each invoke calls it again, with no caching.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.ViewModelStoreOwner

internal class ProfileFragmentOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
