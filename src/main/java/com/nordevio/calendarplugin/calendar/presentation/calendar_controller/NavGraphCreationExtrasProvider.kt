/*
 * Supplies the default view model creation extras of a back stack entry that is resolved lazily.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

private class NavGraphCreationExtrasProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The first read of value resolves the entry, so this must not run before the graph is on
        // the back stack.
        val owner = backStackEntryDelegate.value
        return owner.defaultViewModelCreationExtras
    }
}
