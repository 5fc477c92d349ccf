/*
 * Wraps an owner producer so that each invoke asks it again and passes back its
 * ViewModelStoreOwner as is, with no caching.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class SearchContactFragmentViewModelsDefault7(
   private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Lambda<ViewModelStoreOwner>(0),
   kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
   override fun invoke(): ViewModelStoreOwner {
      return ownerProducer.invoke()
   }
}
