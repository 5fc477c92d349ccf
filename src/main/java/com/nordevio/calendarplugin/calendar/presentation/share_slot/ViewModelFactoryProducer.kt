/*
 * Chooses the ViewModel factory: the owner's own default factory when it provides one, otherwise
 * this fragment's default factory.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal fun Fragment.viewModelFactoryProducer(
    ownerDelegate: Lazy<ViewModelStoreOwner>
): ViewModelProvider.Factory = ownerDelegate.value.let { owner ->
    when (owner) {
        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
        else -> defaultViewModelProviderFactory
    }
}
