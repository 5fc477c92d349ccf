/*
 * Supplies a ViewModelProvider.Factory on demand. The owner behind ownerDelegate is resolved only
 * when invoke runs, not at construction.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class AppointmentSummaryViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value

        // Falls back to the fragment's own default factory when the owner provides none
        return (owner as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
