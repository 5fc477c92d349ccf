/*
 * Returns the fragment's arguments bundle on each call, failing with IllegalStateException when
 * the fragment has none.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
