/*
 * Supplies the CreationExtras for a ViewModel lookup. A given extras producer always wins. Without
 * one, the owner is resolved lazily and its default extras are used, or CreationExtras.Empty if it
 * has no default factory.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class InvoiceDetailsFragmentCreationExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
):() -> CreationExtras{

  override fun invoke(): CreationExtras {
    val defaultViewModelCreationExtras: CreationExtras
    val extrasProducer = extrasProducer
    val extras = if(extrasProducer!=null) {
      val invoke = extrasProducer.invoke()
      invoke
    } else {
      // Reading value resolves the lazy owner here, so the owner is only created when no producer
      // was passed.
      val owner = ownerDelegate.value
      defaultViewModelCreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
      } else {
        CreationExtras.Empty
      }
      defaultViewModelCreationExtras
    }
    return extras
  }

}
