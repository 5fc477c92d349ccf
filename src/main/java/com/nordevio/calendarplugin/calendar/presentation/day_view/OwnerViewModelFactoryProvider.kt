/*
 * Chooses a view-model factory from an owner held in a Lazy, which is resolved on first invoke.
 * The owner's own default factory is used when it has one, and the fragment's default factory
 * otherwise.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

private class OwnerViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // This fallback covers a plain ViewModelStoreOwner that does not expose a default
            // factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
