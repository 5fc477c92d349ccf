/*
 * Supplies the back stack entry's default ViewModel CreationExtras, reading the Lazy only when
 * invoked so the entry lookup waits until needed.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

internal class NavGraphCreationExtras(private val backStackEntry: Lazy<NavBackStackEntry>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return backStackEntry.value.defaultViewModelCreationExtras
    }
}
