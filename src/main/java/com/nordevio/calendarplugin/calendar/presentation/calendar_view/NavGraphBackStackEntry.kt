/*
 * Returns, on each call, the fragment NavController's back stack entry for the given graph id; the
 * lookup throws if that graph isn't on the stack.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

internal class NavGraphBackStackEntry(
    private val fragment: Fragment,
    private val navGraphId: Int
) :
    Function0<NavBackStackEntry> {
    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
