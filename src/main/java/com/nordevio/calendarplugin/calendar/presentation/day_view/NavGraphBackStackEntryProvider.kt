/*
 * Looks up, on each call, the back-stack entry for the given navigation graph id through the
 * fragment's nav controller; the lookup throws if that graph is not on the back stack.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

private class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
