/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.fragment.app.Fragment

class FragmentProvider(
    private val f: Fragment
) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return f
    }
}
