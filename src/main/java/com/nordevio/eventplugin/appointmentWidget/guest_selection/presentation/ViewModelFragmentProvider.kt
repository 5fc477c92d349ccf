/*
 * Returns the fragment it was built with on every call.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.fragment.app.Fragment

private class ViewModelFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
