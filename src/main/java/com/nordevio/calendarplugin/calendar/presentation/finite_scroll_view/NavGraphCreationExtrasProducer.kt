/*
 * Returns the default CreationExtras of the back stack entry, resolving that entry on the first
 * call.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.navigation.NavBackStackEntry
import androidx.lifecycle.viewmodel.CreationExtras

private class NavGraphCreationExtrasProducer(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return backStackEntry.value.defaultViewModelCreationExtras
    }
}
