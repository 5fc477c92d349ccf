/*
 * Builds the customer listing view model with the contact repository this factory holds.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.CustomerListingViewModel

internal class CustomerListingViewModelProvider(
    private val contactRepository: IContactRepository?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The repository may be null and is passed on unchanged.
        return CustomerListingViewModel(contactRepository) as T
    }
}
