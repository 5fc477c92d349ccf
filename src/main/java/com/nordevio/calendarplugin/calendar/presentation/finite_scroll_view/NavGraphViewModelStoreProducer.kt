/*
 * Returns the ViewModelStore of a lazily resolved back stack entry, so view models stored there
 * live as long as that graph entry.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.navigation.NavBackStackEntry
import androidx.lifecycle.ViewModelStore

private class NavGraphViewModelStoreProducer(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
