/*
 * Returns the view-model store of a lazily resolved back-stack entry, so view models stored there
 * live as long as that entry.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.navigation.NavBackStackEntry
import androidx.lifecycle.ViewModelStore

import kotlin.Lazy

private class NavGraphViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntryDelegate.value.viewModelStore
}
