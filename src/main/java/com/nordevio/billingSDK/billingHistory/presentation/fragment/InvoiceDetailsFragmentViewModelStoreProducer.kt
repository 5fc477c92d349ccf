/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving that owner on the first call.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class InvoiceDetailsFragmentViewModelStoreProducer(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
):()-> ViewModelStore{

  override fun invoke(): ViewModelStore {
    return ownerDelegate.value.viewModelStore
  }

}
