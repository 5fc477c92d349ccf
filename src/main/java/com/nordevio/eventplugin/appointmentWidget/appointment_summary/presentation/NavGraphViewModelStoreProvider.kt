/*
 * Returns the view model store of a lazily resolved navigation back stack entry.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
