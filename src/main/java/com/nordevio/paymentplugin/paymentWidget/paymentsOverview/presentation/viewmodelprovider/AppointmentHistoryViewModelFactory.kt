/*
 * Supplies AppointmentHistoryViewModel instances to the ViewModelProvider, handing over the
 * transaction history repository, the contact repository and the string repository given to the
 * constructor.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.viewmodel.AppointmentHistoryViewModel
import com.nordevio.paymentplugin.utils.StringRepository

class AppointmentHistoryViewModelFactory(
    private val appointmentTransactionHistoryRepository: AppointmentTransactionHistoryRepository?,
    val contactRepository: IContactRepository?,
    val stringRepository: StringRepository,
) : ViewModelProvider.Factory {

    /**
     * Builds an AppointmentHistoryViewModel whatever modelClass is asked for, then casts it to T
     * unchecked; either repository may be null and is passed on unchanged.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AppointmentHistoryViewModel(appointmentTransactionHistoryRepository, contactRepository, stringRepository) as T
    }
}
