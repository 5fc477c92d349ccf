/*
 * Supplies the back stack entry's ViewModelStore, so ViewModels kept there live as long as that
 * entry rather than the fragment.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

internal class NavGraphViewModelStore(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return backStackEntry.value.viewModelStore
    }
}
