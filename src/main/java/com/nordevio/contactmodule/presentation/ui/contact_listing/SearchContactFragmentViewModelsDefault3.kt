/*
 * Returns the ViewModelStore of the lazily resolved owner. The first invoke forces the Lazy, so
 * the owner must be obtainable by then, and later calls reuse that owner.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class SearchContactFragmentViewModelsDefault3(
   private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0),
   kotlin.jvm.functions.Function0<ViewModelStore> {
   override fun invoke(): ViewModelStore {
      val owner: ViewModelStoreOwner = ownerDelegate.value
      return owner.viewModelStore
   }
}
