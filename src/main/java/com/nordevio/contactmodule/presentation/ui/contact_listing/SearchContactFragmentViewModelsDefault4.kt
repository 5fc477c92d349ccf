/*
 * Picks the CreationExtras for view model creation from three sources in order: the caller's
 * producer, then the owner's default extras, then an empty set.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class SearchContactFragmentViewModelsDefault4(
   private val extrasProducer: Function0<CreationExtras?>?,
   private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0),
   kotlin.jvm.functions.Function0<CreationExtras> {
   override fun invoke(): CreationExtras {
      val extrasPromise = extrasProducer?.invoke()
      // Two cases fall through to the owner: a missing producer, or a producer that returns null.
      // The Lazy owner is therefore resolved only in those cases.
      if (extrasPromise != null) {
         return extrasPromise
      }
      val owner = ownerDelegate.value
      return if (owner is HasDefaultViewModelProviderFactory) {
         owner.defaultViewModelCreationExtras
      } else {
         CreationExtras.Empty
      }
   }
}
