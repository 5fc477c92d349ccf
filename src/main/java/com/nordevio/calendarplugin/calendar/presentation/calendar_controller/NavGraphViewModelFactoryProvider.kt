/*
 * Builds a Hilt view model factory scoped to a navigation graph's back stack entry by wrapping
 * that entry's default factory together with the fragment's activity.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

@Suppress("DEPRECATION")
private class NavGraphViewModelFactoryProvider(
    private val fragment: Fragment,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is detached, so invoke must be called only while
        // the fragment is attached.
        val activity = fragment.requireActivity()
        // Reading value resolves the entry lazily, and fails if the graph is not on the back
        // stack.
        val owner = backStackEntryDelegate.value
        return HiltViewModelFactory(
            activity,
            owner.defaultViewModelProviderFactory
        )
    }
}
