/*
 * Builds InvoiceDetailsViewModel for ViewModelProvider and takes its repository from
 * BillingServiceLocator. modelClass is not checked, so the new object is cast to whatever type was
 * requested.
 */
package com.nordevio.billingSDK.billingHistory.presentation.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.billingSDK.utils.BillingServiceLocator

class InvoiceDetailsViewModelFactory() : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        @Suppress("UNCHECKED_CAST")
        return InvoiceDetailsViewModel(
            BillingServiceLocator.provideBillingHistoryRepository()
        ) as T
    }
}
