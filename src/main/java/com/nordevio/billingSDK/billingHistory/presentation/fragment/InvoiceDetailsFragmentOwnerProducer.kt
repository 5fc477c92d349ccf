/*
 * Forwards to the wrapped owner producer, calling it again on each invoke without caching the
 * result.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

class InvoiceDetailsFragmentOwnerProducer(
  private val ownerProducer: () -> ViewModelStoreOwner
):()->ViewModelStoreOwner {

  override fun invoke(): ViewModelStoreOwner {
   return ownerProducer.invoke()
  }
}
