/*
 * Supplies the fragment's arguments bundle and throws IllegalStateException when the arguments are
 * null.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.os.Bundle

import androidx.fragment.app.Fragment

internal class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
