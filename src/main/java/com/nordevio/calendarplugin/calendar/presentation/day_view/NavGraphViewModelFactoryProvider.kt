/*
 * Builds a Hilt view-model factory for a navigation back-stack entry, combining the host activity
 * with that entry's default factory.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

private class NavGraphViewModelFactoryProvider(
    private val fragment: Fragment,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val activity = fragment.requireActivity()
        // The entry's default factory is passed as the delegate that the Hilt factory uses for
        // view models it does not create itself.
        return HiltViewModelFactory(
            activity,
            backStackEntryDelegate.value.defaultViewModelProviderFactory,
        )
    }
}
