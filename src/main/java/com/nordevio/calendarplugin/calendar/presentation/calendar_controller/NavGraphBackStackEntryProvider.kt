/*
 * On each call, looks up the back stack entry for the given navigation graph id, and throws if
 * that graph is not on the fragment's back stack.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_controller

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

private class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
