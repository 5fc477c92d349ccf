/*
 * Builds a Hilt ViewModel factory from the fragment's activity and the back stack entry's default
 * factory, for ViewModels scoped to that entry.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

internal class NavGraphViewModelFactory(
    private val fragment: Fragment,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws unless the fragment is attached, so invoke only once attached.
        val activity = fragment.requireActivity()
        return HiltViewModelFactory(
            activity, backStackEntry.value.defaultViewModelProviderFactory
        )
    }
}
