/*
 * Produces creation extras for a view model lookup whose owner is supplied lazily.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Falls back to the owner's default extras, then to empty extras
internal class ProfileFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * A given producer always wins, and the owner is then never resolved. Otherwise the Lazy
     * resolves the owner on this call.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
