/*
 * Chooses the ViewModel factory. It uses the lazily resolved owner's default factory if the owner
 * has one, and otherwise falls back to the fragment's own default factory.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class InvoiceDetailsFragmentViewModelProviderFactoryProducer(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
):() -> ViewModelProvider.Factory {

  override fun invoke(): ViewModelProvider.Factory {
    // Reading value resolves the lazy owner on the first call, and later calls reuse it.
    val factory = ownerDelegate.value
    return (factory as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: fragment.defaultViewModelProviderFactory
  }

}
