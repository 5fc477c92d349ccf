/*
 * Chooses the creation extras for a view model scoped to a fragment-like owner.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        // The producer's result wins when it is non-null. Otherwise the lazy owner is resolved and
        // supplies its default extras, or Empty if it has no default factory.
        return extrasProducer?.invoke() ?: when (val owner = owner.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
