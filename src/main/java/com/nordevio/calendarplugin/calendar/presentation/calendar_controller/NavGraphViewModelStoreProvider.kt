/*
 * Returns the view model store of a lazily resolved back stack entry, so view models kept in it
 * live as long as that graph entry.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

private class NavGraphViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = backStackEntryDelegate.value
        return owner.viewModelStore
    }
}
