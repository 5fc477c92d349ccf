/*
 * Looks up the back stack entry for the given navigation graph id through the fragment's
 * NavController; the lookup throws when that graph is not on the back stack.
 */
package com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

private class NavBackStackEntryProducer(
    private val fragment: Fragment, @IdRes private val navGraphId: Int,
) : Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
