/*
 * Supplies the CreationExtras for a view model lookup, trying three sources in order.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

private class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A set producer always wins and the lazy owner is never read; without one, the owner's
        // default extras apply if it offers them, else CreationExtras.Empty.
        return extrasProducer?.invoke()
            ?: owner.value.let { (it as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras }
            ?: CreationExtras.Empty
    }
}
