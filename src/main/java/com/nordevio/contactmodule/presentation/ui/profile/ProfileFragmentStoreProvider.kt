/*
 * Returns the view model store of a lazily resolved owner; the Lazy resolves that owner on the
 * first invoke.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ProfileFragmentStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
