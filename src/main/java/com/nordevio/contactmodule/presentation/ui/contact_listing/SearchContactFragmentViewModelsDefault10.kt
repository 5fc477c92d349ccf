/*
 * Provides the ViewModelProvider.Factory used to build the fragment's view models. It first tries
 * the default factory of the lazily resolved store owner. If that owner offers none, it uses the
 * fragment's own default factory.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class SearchContactFragmentViewModelsDefault10(
   private val thisViewModels: Fragment,
   private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0),
   kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
   override fun invoke(): ViewModelProvider.Factory {
      // Reading ownerDelegate.value resolves the Lazy on the first call. An owner that does not
      // implement HasDefaultViewModelProviderFactory gives null here.
      val factoryPromise: ViewModelProvider.Factory? =
         (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      return if (factoryPromise != null) {
         factoryPromise
      } else {
         thisViewModels.defaultViewModelProviderFactory
      }
   }
}
