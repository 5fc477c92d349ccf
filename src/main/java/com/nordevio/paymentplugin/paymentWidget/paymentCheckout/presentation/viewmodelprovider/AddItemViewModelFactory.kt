/*
 * Supplies AddItemViewModel instances to a ViewModelProvider and builds each one without
 * arguments.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.AddItemViewModel

class AddItemViewModelFactory() : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, so this factory should only be asked for
        // AddItemViewModel; any other type gets an unchecked cast.
        return AddItemViewModel() as T
    }
}
