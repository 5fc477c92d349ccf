/*
 * Returns the view-model store of the lazily resolved owner, which is resolved on the first call.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreGetter(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    public override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
