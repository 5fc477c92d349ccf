/*
 * Singleton producer that creates a new InvoiceDetailsViewModelFactory on each invoke and keeps no
 * shared instance.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import com.nordevio.billingSDK.billingHistory.presentation.viewModel.InvoiceDetailsViewModelFactory

internal object InvoiceDetailsViewModelFactoryProvider : () -> InvoiceDetailsViewModelFactory {
  override fun invoke() = InvoiceDetailsViewModelFactory()
}
