package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

// Falls back to the owner's default extras, or to empty extras when the owner has no default factory.
internal fun (() -> CreationExtras)?.viewModelExtrasProducer(
    ownerDelegate: Lazy<ViewModelStoreOwner>
): CreationExtras = this?.invoke() ?: ownerDelegate.value.let { owner ->
    when (owner) {
        is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
        else -> CreationExtras.Empty
    }
}
