/*
 * Builds a HiltViewModelFactory from the host activity and the back stack entry's default factory,
 * so view models scoped to a navigation graph can still get their dependencies injected. The entry
 * is resolved lazily.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

private class NavGraphViewModelFactoryProducer(
    private val fragment: Fragment,
    private val backStackEntry: Lazy<NavBackStackEntry>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return HiltViewModelFactory(
            fragment.requireActivity(),
            backStackEntry.value.defaultViewModelProviderFactory
        )
    }
}
