/*
 * Looks up the back stack entry for a navigation graph id through the fragment's navigation
 * controller.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphBackStackEntryProvider(
    private val f: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override operator fun invoke(): NavBackStackEntry {
        // Looks up the entry on each call rather than caching it.
        return f.findNavController().getBackStackEntry(navGraphId)
    }
}
