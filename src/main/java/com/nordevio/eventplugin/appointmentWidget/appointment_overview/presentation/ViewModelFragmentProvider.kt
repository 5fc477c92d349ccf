/*
 * Returns the same fragment it was built with on every call.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
