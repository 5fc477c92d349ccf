/*
 * Returns the same fragment on every call, as an owner producer.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
